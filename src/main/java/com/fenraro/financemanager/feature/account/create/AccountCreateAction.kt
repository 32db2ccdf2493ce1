/*
 * Lists the actions the account create screen can send as a sealed hierarchy, so a when over them
 * can cover every case without an else branch.
 */
package com.fenraro.financemanager.feature.account.create

import com.fenraro.financemanager.core.model.AccountSubtype
import com.fenraro.financemanager.core.model.Currency

sealed class AccountCreateAction {
    data object Save : AccountCreateAction()
    data object ShowDeleteDialog : AccountCreateAction()
    data object DismissDeleteDialog : AccountCreateAction()
    data object Delete : AccountCreateAction()
    data object ShowCurrencyWorkspaceInfo : AccountCreateAction()
    data object DismissCurrencyWorkspaceInfo : AccountCreateAction()
    data object ClosePage : AccountCreateAction()
    /**
     * Actions that carry a chosen value are data classes, while the rest are data objects with no
     * payload.
     */
    data class SelectSubtype(val subtype: AccountSubtype) : AccountCreateAction()
    data class AddCustomColor(val color: String) : AccountCreateAction()
    data class SelectCurrency(val currency: Currency) : AccountCreateAction()
}
