/*
 * Bundles the transactions, the income, expense and net totals, and the account, category and
 * budget summaries, together with the date range type they cover.
 */
package com.fenraro.financemanager.core.model

data class ExportPayload(
    val transactions: List<Transaction>,
    val totalIncome: Double,
    val totalExpense: Double,
    val netBalance: Double,
    val accountSummaries: List<AccountSummary>,
    val categorySummaries: List<CategorySummary>,
    val budgetSummaries: List<BudgetSummary>,
    val dateRangeType: DateRangeType
)
