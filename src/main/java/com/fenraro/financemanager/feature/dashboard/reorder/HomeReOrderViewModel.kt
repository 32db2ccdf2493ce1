/*
 * Backs the dashboard reordering screen by reading the stored widget order from the settings
 * repository and splitting it into visible and hidden lists. It publishes both lists as one
 * read-only state stream. Actions arrive through processAction, which edits copies of the lists
 * and sets showSaveButton to mark unsaved changes. Save writes the visible order back as a
 * comma-joined string. Each new value from the repository replaces both lists and clears the flag.
 */
package com.fenraro.financemanager.feature.dashboard.reorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.repository.SettingsRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class HomeReOrderViewModel(
    private val appComposeNavigator: AppComposeNavigator,
    private val settingsRepository: SettingsRepository,
) : ViewModel() {

    companion object {
        /**
         * Order used when nothing is stored yet; it lists every widget, so none start hidden.
         */
        val DEFAULT_DASHBOARD_WIDGETS = listOf(
            "total_balance",
            "summary",
            "reminders_summary",
            "loans_summary",
            "account_item",
            "category_item",
            "transaction",
            "analysis_item",
            "budget_item"
        )

        /**
         * Full set of known ids; on load, any entry missing from the visible list is placed in
         * hiddenWidgets.
         */
        val ALL_WIDGETS = listOf(
            "total_balance",
            "summary",
            "reminders_summary",
            "loans_summary",
            "account_item",
            "category_item",
            "transaction",
            "analysis_item",
            "budget_item"
        )

        /**
         * Maps a widget id to its display label; ids not listed here fall back to the raw id, so
         * unknown stored entries still show text.
         */
        fun getWidgetName(widgetId: String): String {
            return when (widgetId) {
                "total_balance" -> "Net Balance"
                "summary" -> "Income & Expense Summary"
                "reminders_summary" -> "Reminders Summary"
                "loans_summary" -> "Loans Summary"
                "budget_item" -> "Budgets Summary"
                "transaction" -> "Recent Transactions"
                "account_item" -> "Accounts List"
                "category_item" -> "Categories Breakdown"
                "analysis_item" -> "Analysis Chart"
                else -> widgetId
            }
        }
    }

    private val _state = MutableStateFlow(HomeReOrderState())
    val state : StateFlow<HomeReOrderState> = _state.asStateFlow()

    init {
        loadWidgets()
    }

    private fun loadWidgets() {
        // The collection lasts as long as viewModelScope, so every later emission rebuilds both
        // lists and discards any unsaved edits.
        viewModelScope.launch {
            settingsRepository.getDashboardWidgets().collect { widgetsString ->
                // No stored order means the default layout is shown
                val visibleWidgets = if (widgetsString.isNullOrEmpty()) {
                    DEFAULT_DASHBOARD_WIDGETS
                } else {
                    // Empty pieces are dropped, so "summary,,transaction" gives [summary,
                    // transaction]; unknown ids are kept and stay visible.
                    widgetsString.split(",").filter { it.isNotEmpty() }
                }

                val hiddenWidgets = ALL_WIDGETS.filterNot { visibleWidgets.contains(it) }

                _state.update {
                    it.copy(
                        visibleWidgets = visibleWidgets,
                        hiddenWidgets = hiddenWidgets,
                        showSaveButton = false
                    )
                }
            }
        }
    }

    fun processAction(action: HomeReOrderAction) {
        when (action) {
            HomeReOrderAction.ClosePage -> {
                appComposeNavigator.navigateUp()
            }
            is HomeReOrderAction.MoveWidget -> {
                val newWidgets = _state.value.visibleWidgets.toMutableList()
                // The target index applies to the list after removal, so moving from 0 to 2 on [a,
                // b, c] gives [b, c, a]; out-of-range indices make removeAt or add throw
                // IndexOutOfBoundsException.
                newWidgets.add(action.to, newWidgets.removeAt(action.from))
                _state.update {
                    it.copy(
                        visibleWidgets = newWidgets,
                        showSaveButton = true
                    )
                }
            }
            is HomeReOrderAction.ToggleWidgetVisibility -> {
                val newVisibleWidgets = _state.value.visibleWidgets.toMutableList()
                val newHiddenWidgets = _state.value.hiddenWidgets.toMutableList()

                if (action.isVisible) {
                    // A shown widget is appended at the end, and this check keeps a repeated
                    // toggle from adding a duplicate.
                    if (!newVisibleWidgets.contains(action.widgetId)) {
                        newVisibleWidgets.add(action.widgetId)
                        newHiddenWidgets.remove(action.widgetId)
                    }
                } else {
                    // Hiding removes the id wherever it sits and appends it to the hidden list
                    // only once.
                    newVisibleWidgets.remove(action.widgetId)
                    if (!newHiddenWidgets.contains(action.widgetId)) {
                        newHiddenWidgets.add(action.widgetId)
                    }
                }

                _state.update {
                    it.copy(
                        visibleWidgets = newVisibleWidgets,
                        hiddenWidgets = newHiddenWidgets,
                        showSaveButton = true
                    )
                }
            }
            HomeReOrderAction.Save -> {
                viewModelScope.launch {
                    // Only the visible order is stored; hidden widgets are derived again from
                    // ALL_WIDGETS on the next load.
                    val widgetsString = _state.value.visibleWidgets.joinToString(",")
                    settingsRepository.setDashboardWidgets(widgetsString)
                    // The flag clears only after setDashboardWidgets returns.
                    _state.update { it.copy(showSaveButton = false) }
                }
            }
        }
    }
}
