/*
 * Gives the advanced settings screen its state: the accounts of the selected currency, the income
 * and expense categories, the saved defaults for each, and the transaction edit limit. Three
 * coroutines started in init keep these fields current from repository and use case flows.
 * processAction writes a new choice to the settings repository and shows the dialog and processing
 * flags. A saved choice comes back to the state only through those flows, not from the action
 * itself.
 */
package com.fenraro.financemanager.feature.settings.advanced

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.category.GetAllCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.repository.SettingsRepository
import com.fenraro.financemanager.feature.account.list.toAccountUiModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The default account and categories of new transactions (accounts of the selected currency),
 * and how many times a transaction may be edited.
 */
class AdvancedSettingsViewModel(
    getAllAccountsUseCase: GetAllAccountsUseCase,
    getAllCategoryUseCase: GetAllCategoryUseCase,
    getCurrencyUseCase: GetCurrencyUseCase,
    getFormattedAmountUseCase: GetFormattedAmountUseCase,
    private val settingsRepository: SettingsRepository,
    private val appComposeNavigator: AppComposeNavigator,
) : ViewModel() {

    /**
     * Lists start empty and selections start null. The screen shows no choices until the flows
     * below emit.
     */
    private val _state = MutableStateFlow(
        AdvancedSettingState(
            allowedAccounts = emptyList(),
            defaultIncomeAccount = null,
            incomeCategories = emptyList(),
            selectedIncomeCategory = null,
            expenseCategories = emptyList(),
            selectedExpenseCategory = null,
            isProcessing = false,
        )
    )
    val state: StateFlow<AdvancedSettingState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // combine emits only after each of the three flows has given a value, then again on
            // any change. So a change of currency, of accounts or of the saved default refilters
            // the list and finds the selection again.
            combine(
                getAllAccountsUseCase(),
                getCurrencyUseCase(),
                settingsRepository.getDefaultAccount(),
            ) { accounts, currency, defaultAccountId ->
                accounts.filter { it.currency.code == currency.code }
                    .map { it.toAccountUiModel(getFormattedAmountUseCase) } to defaultAccountId
            }.collect { (accounts, defaultAccountId) ->
                _state.update {
                    // The default account is looked up only among the accounts of the current
                    // currency. A saved default of another currency therefore shows as no
                    // selection, while the stored id stays as it was.
                    it.copy(
                        allowedAccounts = accounts,
                        defaultIncomeAccount = accounts.firstOrNull { account -> account.id == defaultAccountId },
                    )
                }
            }
        }
        viewModelScope.launch {
            combine(
                getAllCategoryUseCase(),
                settingsRepository.getDefaultIncomeCategory(),
                settingsRepository.getDefaultExpenseCategory(),
            ) { categories, incomeId, expenseId ->
                val income = categories.filter { it.type == CategoryType.INCOME }
                // A category is listed as income or expense only by its type. A category of any
                // other type appears in neither list.
                val expense = categories.filter { it.type == CategoryType.EXPENSE }
                // This state update happens inside the combine transform, so the collect below
                // only keeps the flow running. A saved id that matches no category of its type
                // gives a null selection.
                _state.update {
                    it.copy(
                        incomeCategories = income,
                        selectedIncomeCategory = income.firstOrNull { category -> category.id == incomeId },
                        expenseCategories = expense,
                        selectedExpenseCategory = expense.firstOrNull { category -> category.id == expenseId },
                    )
                }
            }.collect {}
        }
        viewModelScope.launch {
            settingsRepository.getTransactionEditLimit().collect { limit ->
                _state.update { it.copy(transactionEditLimit = limit) }
            }
        }
    }

    /**
     * Select actions only write to the settings repository. The state changes once the matching
     * flow emits the new id.
     */
    fun processAction(action: AdvancedSettingAction) {
        when (action) {
            is AdvancedSettingAction.SelectAccount ->
                viewModelScope.launch { settingsRepository.setDefaultAccount(action.account.id) }

            is AdvancedSettingAction.SelectIncomeCategory ->
                viewModelScope.launch { settingsRepository.setDefaultIncomeCategory(action.category.id) }

            is AdvancedSettingAction.SelectExpenseCategory ->
                viewModelScope.launch { settingsRepository.setDefaultExpenseCategory(action.category.id) }

            AdvancedSettingAction.ShowEditLimitDialog -> _state.update { it.copy(showEditLimitDialog = true) }
            AdvancedSettingAction.DismissEditLimitDialog -> _state.update { it.copy(showEditLimitDialog = false) }
            is AdvancedSettingAction.SaveEditLimit -> {
                // The dialog is hidden at once, before the write finishes. The shown limit then
                // changes when getTransactionEditLimit emits the saved value.
                _state.update { it.copy(showEditLimitDialog = false) }
                viewModelScope.launch { settingsRepository.setTransactionEditLimit(action.limit) }
            }

            is AdvancedSettingAction.ChangeProcessing -> _state.update { it.copy(isProcessing = action.isProcessing) }
            // ChangeProcessing sets only the flag, and the screen sends it around each backup and
            // restore. ClosePage pops the back stack without touching state.
            AdvancedSettingAction.ClosePage -> appComposeNavigator.popBackStack()
        }
    }
}
