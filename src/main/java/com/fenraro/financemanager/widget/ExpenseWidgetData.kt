package com.fenraro.financemanager.widget

/**
 * What the widget shows: the totals as numbers and as formatted text, the savings rate in percent
 * (one decimal) and the recent transactions.
 */
data class ExpenseWidgetData(
    val totalIncome: Double,
    val totalExpense: Double,
    val balance: String,
    val incomeDisplay: String,
    val expenseDisplay: String,
    val savingsRate: Double,
    val recentTxns: List<WidgetTransaction>,
)

/**
 * A recent transaction row; icon is a drawable name.
 */
data class WidgetTransaction(
    val title: String,
    val amount: String,
    val category: String,
    val icon: String,
    val isIncome: Boolean,
)
