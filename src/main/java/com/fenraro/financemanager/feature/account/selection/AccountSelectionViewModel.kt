/*
 * Provides the accounts that the selection screens show as one StateFlow of ready-to-display rows.
 * The flow is built from the account list and the selected currency.
 */
package com.fenraro.financemanager.feature.account.selection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.model.AccountUiModel
import com.fenraro.financemanager.feature.account.list.toAccountUiModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * The accounts of the selected currency that a selection screen offers.
 */
class AccountSelectionViewModel(
    getCurrencyUseCase: GetCurrencyUseCase,
    getFormattedAmountUseCase: GetFormattedAmountUseCase,
    getAllAccountsUseCase: GetAllAccountsUseCase,
) : ViewModel() {
    /**
     * combine runs again whenever either the accounts or the selected currency emits. It keeps
     * only the accounts whose currency code matches the selected one; with EUR selected, for
     * example, a USD account is dropped. Each kept account is turned into a UI model with
     * formatted amounts. The flow starts as an empty list. The upstream stays active for 5 seconds
     * after the last collector leaves.
     */
    val accounts: StateFlow<List<AccountUiModel>> =
        combine(getAllAccountsUseCase(), getCurrencyUseCase()) { accounts, currency ->
            accounts.filter { it.currency.code == currency.code }.map { it.toAccountUiModel(getFormattedAmountUseCase) }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
}
