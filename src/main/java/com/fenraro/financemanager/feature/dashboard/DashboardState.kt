/*
 * Collects everything the dashboard shows into one value: balances, loan totals, transactions,
 * budgets, accounts, reminders and chart data. As a data class with only val fields, it is changed
 * through copy, so each update yields a new state.
 */
package com.fenraro.financemanager.feature.dashboard

import com.fenraro.financemanager.core.domain.usecase.budget.BudgetUiModel
import com.fenraro.financemanager.core.model.AccountUiModel
import com.fenraro.financemanager.core.model.CategoryTransactionState
import com.fenraro.financemanager.core.model.ExpenseFlowState
import com.fenraro.financemanager.core.model.TransactionUiItem

/**
 * Only the first six fields have no defaults and must be given when it is built. The rest start as
 * empty strings, empty lists, null chart data, zero or false. Balances and loan totals are kept as
 * display strings, and netLoanValue is the one numeric amount.
 */
data class DashboardState(
    val transactionPeriod: String,
    val expenseFlowState: ExpenseFlowState,
    val transactions: List<TransactionUiItem>,
    val budgets: List<BudgetUiModel>,
    val accounts: List<AccountUiModel>,
    val categoryTransactionState: CategoryTransactionState,
    val isCompactSummary: Boolean = false,
    val totalBalance: String = "",
    val otherBalances: List<String> = emptyList(),
    val chartData: DashboardChartData? = null,
    val widgets: List<String> = emptyList(),
    val currencyStatsList: List<CurrencyStats> = emptyList(),
    val selectedCurrencyCode: String = "",
    val totalLent: String = "",
    val totalBorrowed: String = "",
    val netLoan: String = "",
    val netLoanValue: Double = 0.0,
    val topLenders: List<DashboardPersonBalance> = emptyList(),
    val topBorrowers: List<DashboardPersonBalance> = emptyList(),
    val activeReminders: List<DashboardReminderItem> = emptyList(),
    val showFabGuide: Boolean = false
)
