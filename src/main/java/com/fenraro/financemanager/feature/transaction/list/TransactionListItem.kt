/*
 * Rows of the flattened list: for each group, a HeaderItem with its label, colour and formatted
 * total, then its TransactionItems, then a Divider.
 */
package com.fenraro.financemanager.feature.transaction.list

import com.fenraro.financemanager.core.model.TransactionUiItem

sealed class TransactionListItem {
    data class HeaderItem(
        val date: String,
        val amountTextColor: Int,
        val totalAmount: String
    ) : TransactionListItem()

    data class TransactionItem(
        val date: TransactionUiItem
    ) : TransactionListItem()

    data object Divider : TransactionListItem()
}
