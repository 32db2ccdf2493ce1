/*
 * User intents raised by the transaction list screen. TransactionListViewModel.processAction
 * handles each one: most become navigation, and the currency and FAB-guide intents become settings
 * writes run in a coroutine.
 */
package com.fenraro.financemanager.feature.transaction.list

import com.fenraro.financemanager.core.model.TransactionType

sealed class TransactionListAction {
    data class OpenEdiTransaction(
        val transactionId: String,
        val transactionType: TransactionType
    ) : TransactionListAction()

    data object OpenCreateTransaction : TransactionListAction()
    data class OpenCreateTransactionWithMode(val mode: String) : TransactionListAction()
    data object OpenAddLoan : TransactionListAction()
    data object ClosePage : TransactionListAction()
    data object OpenCurrencyManager : TransactionListAction()
    data object SwitchToPreviousCurrency : TransactionListAction()
    /**
     * Handled the same way as DismissFabGuide: both only mark the guide as shown.
     */
    data object FabClicked : TransactionListAction()
    data object DismissFabGuide : TransactionListAction()
}
