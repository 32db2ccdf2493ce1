/*
 * Turns the stored accounts into display rows and routes list actions to the navigator. state
 * combines the account list with the selected currency, keeps only the accounts in that currency,
 * and formats each one with toAccountUiModel. The extension at the end adds an available limit for
 * credit accounts. processAction only navigates.
 */
package com.fenraro.financemanager.feature.account.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.AccountUiModel
import com.fenraro.financemanager.core.model.getAvailableCreditLimit
import com.fenraro.financemanager.core.model.isCredit
import com.fenraro.financemanager.core.model.toAccountUiModel
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * The accounts of the selected currency in their saved order, with formatted balances.
 */
class AccountListViewModel(
    getAllAccountsUseCase: GetAllAccountsUseCase,
    getCurrencyUseCase: GetCurrencyUseCase,
    private val getFormattedAmountUseCase: GetFormattedAmountUseCase,
    private val appComposeNavigator: AppComposeNavigator,
) : ViewModel() {

    /**
     * Runs again whenever either flow emits, so switching the currency filters the list again;
     * currencies are matched by code. The upstream stays active for 5 seconds after the last
     * collector leaves, and emptyList is the value until the first result.
     */
    val state: StateFlow<List<AccountUiModel>> =
        combine(getAllAccountsUseCase(), getCurrencyUseCase()) { accounts, currency ->
            accounts.filter { it.currency.code == currency.code }.map { it.toAccountUiModel(getFormattedAmountUseCase) }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun processAction(action: AccountListAction) {
        when (action) {
            is AccountListAction.OpenAccountCreate ->
                appComposeNavigator.navigate(financemanagerScreens.AccountCreate(action.id))
            AccountListAction.OpenReOrder -> appComposeNavigator.navigate(financemanagerScreens.AccountReOrderScreen)
            AccountListAction.ClosePage -> appComposeNavigator.navigateUp()
        }
    }
}

sealed class AccountListAction {
    /**
     * A null id opens AccountCreate for a new account; an id opens it for that account.
     */
    data class OpenAccountCreate(val id: String?) : AccountListAction()
    data object OpenReOrder : AccountListAction()
    data object ClosePage : AccountListAction()
}

/**
 * The balance formatted in the account's currency; a credit account also gets its available
 * limit (credit limit plus balance).
 */
fun Account.toAccountUiModel(getFormattedAmountUseCase: GetFormattedAmountUseCase): AccountUiModel =
    toAccountUiModel(
        amount = getFormattedAmountUseCase(amount, currency),
        availableCreditLimit = if (type.isCredit()) getFormattedAmountUseCase(getAvailableCreditLimit(), currency) else null,
    )
