/*
 * Models list sections: one header item, or a run of transaction rows.
 */
package com.fenraro.financemanager.feature.transaction.list

import com.fenraro.financemanager.core.model.TransactionUiItem

sealed interface Section {
    data class Header(val item: TransactionListItem.HeaderItem) : Section
    data class TransactionGroup(val items: List<TransactionUiItem>) : Section
}
