/*
 * Screen state; separate collectors fill different fields, so each field keeps these empty
 * defaults until its own source emits.
 */
package com.fenraro.financemanager.feature.transaction.list

data class TransactionListState(
    val transactionListItem: List<TransactionListItem>,
    val netTotal: String = "",
    val otherBalances: List<String> = emptyList(),
    val selectedCurrencyCode: String = "",
    val showFabGuide: Boolean = false
)
