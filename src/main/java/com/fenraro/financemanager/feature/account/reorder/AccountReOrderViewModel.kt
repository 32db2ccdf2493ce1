/*
 * Holds the account list being reordered and writes the new order back. init mirrors the stored
 * accounts into state, and MoveAccount changes only this copy in memory. Save gives each account
 * its list position as sequence and sends the whole list to updateAllAccountUseCase.
 */
package com.fenraro.financemanager.feature.account.reorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.account.UpdateAllAccountUseCase
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class AccountReOrderState(
    val accounts: List<Account> = emptyList(),
    val showSaveButton: Boolean = false,
)

sealed class AccountReOrderAction {
    data class MoveAccount(val from: Int, val to: Int) : AccountReOrderAction()
    data object Save : AccountReOrderAction()
    data object ClosePage : AccountReOrderAction()
}

/**
 * The accounts in their saved order; Save writes each one's new position to its sequence.
 */
class AccountReOrderViewModel(
    private val getAllAccountsUseCase: GetAllAccountsUseCase,
    private val updateAllAccountUseCase: UpdateAllAccountUseCase,
    private val appComposeNavigator: AppComposeNavigator,
) : ViewModel() {

    private val _state = MutableStateFlow(AccountReOrderState())
    val state: StateFlow<AccountReOrderState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // Each emission replaces the list and hides Save, so moves not yet saved are dropped.
            getAllAccountsUseCase().collect { accounts ->
                _state.update { it.copy(accounts = accounts, showSaveButton = false) }
            }
        }
    }

    fun processAction(action: AccountReOrderAction) {
        when (action) {
            is AccountReOrderAction.MoveAccount -> {
                val accounts = _state.value.accounts.toMutableList()
                // Removes the item at from and inserts it at to in the shortened list: for [A, B,
                // C], from 0 to 2 gives [B, C, A]. Both indices must fit the list, or the calls
                // throw.
                accounts.add(action.to, accounts.removeAt(action.from))
                _state.update { it.copy(accounts = accounts, showSaveButton = true) }
            }
            AccountReOrderAction.Save -> viewModelScope.launch {
                // Positions start at 0, so the top account gets sequence 0.
                val accounts = _state.value.accounts.mapIndexed { index, account -> account.copy(sequence = index) }
                // The page closes only after a successful write; otherwise the reordered list
                // stays on screen.
                if (updateAllAccountUseCase(accounts) is Resource.Success) {
                    appComposeNavigator.navigateUp()
                }
            }
            AccountReOrderAction.ClosePage -> appComposeNavigator.navigateUp()
        }
    }
}
