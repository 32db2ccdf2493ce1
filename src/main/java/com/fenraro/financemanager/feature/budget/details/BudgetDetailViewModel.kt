/*
 * Turns the full budget list from GetBudgetsUseCase into the single budget whose id came in the
 * route. It also maps the detail page's clicks to navigation calls.
 */
package com.fenraro.financemanager.feature.budget.details

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.budget.BudgetUiModel
import com.fenraro.financemanager.core.domain.usecase.budget.GetBudgetsUseCase
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Backs the route BudgetDetails(id): that budget with its spent amount and transactions, null
 * until it is found.
 */
class BudgetDetailViewModel(
    savedStateHandle: SavedStateHandle,
    getBudgetsUseCase: GetBudgetsUseCase,
    private val appComposeNavigator: AppComposeNavigator,
) : ViewModel() {

    /**
     * Read once at construction from the route argument "id", and reused by the state lookup and
     * by openBudgetSettings.
     */
    private val budgetId: String? = savedStateHandle["id"]

    /**
     * Each new list is searched again, so changes to the budget show up here, and a list without a
     * matching id yields null. WhileSubscribed(5_000) keeps the upstream running for five seconds
     * after the last collector leaves, so quickly recreating the screen does not restart it.
     */
    val state: StateFlow<BudgetUiModel?> = getBudgetsUseCase()
        .map { budgets -> budgets.find { it.id == budgetId } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * Editing reuses the create form with this budget's id. addTransaction passes null instead,
     * which opens the form for a new transaction.
     */
    fun openBudgetSettings() = appComposeNavigator.navigate(financemanagerScreens.BudgetCreate(budgetId))

    fun addTransaction() = appComposeNavigator.navigate(financemanagerScreens.TransactionCreate(null))

    fun openTransaction(id: String) = appComposeNavigator.navigate(financemanagerScreens.TransactionCreate(id))

    fun closePage() = appComposeNavigator.navigateUp()
}
