/*
 * Holds the whole loans dashboard screen as one immutable value: loading and error flags,
 * currency, totals, per-person and per-group balances, chart data, the selected tab, sort orders
 * and the settle dialog's inputs. Each total is kept twice, as a Double for arithmetic and as a
 * ready-made String for display, so both copies need updating together to stay consistent.
 */
package com.fenraro.financemanager.feature.loans

import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.Person
import com.fenraro.financemanager.core.model.TransactionUiItem
import com.patrykandpatrick.vico.core.entry.ChartEntryModel

/**
 * The defaults describe a screen that is still loading: isLoading is true, every amount is zero,
 * strings and lists are empty, chartEntryModel is null, the tab is ACTIVITY and all three sort
 * types are RECENT_ACTIVITY.
 */
data class LoansDashboardState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val selectedCurrencyCode: String = "",
    val selectedCurrencySymbol: String = "",
    val totalLent: Double = 0.0,
    val totalLentStr: String = "",
    val totalBorrowed: Double = 0.0,
    val totalBorrowedStr: String = "",
    val netBalance: Double = 0.0,
    val netBalanceStr: String = "",
    val totalInterestGain: Double = 0.0,
    val totalInterestGainStr: String = "",
    val totalLosses: Double = 0.0,
    val totalLossesStr: String = "",
    val recentLoanTransactions: List<TransactionUiItem> = emptyList(),
    val personsWithBalance: List<PersonBalance> = emptyList(),
    val groupsWithBalance: List<GroupBalance> = emptyList(),
    val chartEntryModel: ChartEntryModel? = null,
    val chartDates: List<String> = emptyList(),
    val selectedTab: LoanTab = LoanTab.ACTIVITY,
    val accounts: List<Account> = emptyList(),
    val personsSortType: ListSortType = ListSortType.RECENT_ACTIVITY,
    val groupsSortType: ListSortType = ListSortType.RECENT_ACTIVITY,
    val loansSortType: ListSortType = ListSortType.RECENT_ACTIVITY,

    val settleDialogPerson: Person? = null,
    val settleDialogNetBalance: Double = 0.0,
    val settleDialogInitialAmount: Double? = null
)
