/*
 * Builds the loans dashboard state for one selected currency from loans, persons, groups, accounts
 * and transactions. Loans are kept only when their account's currency code matches, sorted oldest
 * first, and folded into lifetime totals and into signed balances per person and per group. A
 * second pass over the same sorted loans, grouped by day, builds cumulative lent, borrowed and net
 * series, and only days inside the selected date range are plotted. Sort choices and the selected
 * tab are read from the view model's current UI state, and every amount string comes from the view
 * model's formatting use case.
 */
package com.fenraro.financemanager.feature.loans

import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.model.DateRangeModel
import com.fenraro.financemanager.core.model.Group
import com.fenraro.financemanager.core.model.Loan
import com.fenraro.financemanager.core.model.LoanType
import com.fenraro.financemanager.core.model.Person
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.toTransactionUIModel
import com.patrykandpatrick.vico.core.entry.entryModelOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds only the view model, which supplies the current UI state and amount formatting; nothing is
 * kept between invocations.
 */
internal class DashboardCombiner(
    private val viewModel: LoansViewModel
) {
    suspend operator fun invoke(
        loansWithRange: Pair<List<Loan>, DateRangeModel>,
        personsAndGroups: Pair<List<Person>, List<Group>>,
        accountsAndCurrency: Pair<List<Account>, Currency>,
        allTransactions: List<Transaction>?
    ): LoansDashboardState {
        val (allLoans, range) = loansWithRange
        val (persons, groups) = personsAndGroups
        val (accounts, currency) = accountsAndCurrency

        var totalLent = 0.0
        var totalBorrowed = 0.0
        var totalInterest = 0.0
        var totalLoss = 0.0
        val personMap = mutableMapOf<String, Double>()
        val groupMap = mutableMapOf<String, Double>()
        val personLastActivity = mutableMapOf<String, Long>()
        val groupLastActivity = mutableMapOf<String, Long>()
        // Chart labels carry day and month only, so days a year apart share a label; the
        // year-qualified format is used just as the grouping key, split by the default time zone.
        val dateFormat = SimpleDateFormat("dd/MM", Locale.getDefault())
        val dayFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

        // Balances are signed: lending, paying back and waiving raise them, while borrowing,
        // receiving returns and losses lower them; a null id is skipped, so a loan without a
        // person or group touches no balance.
        fun updatePerson(pid: String?, delta: Double) {
            if (pid != null) personMap[pid] = (personMap[pid] ?: 0.0) + delta
        }

        fun updateGroup(gid: String?, delta: Double) {
            if (gid != null) groupMap[gid] = (groupMap[gid] ?: 0.0) + delta
        }

        // Loans are matched by the currency code of their account, and sorting by creation date
        // makes every later pass, including the running chart totals, see them oldest first.
        val sortedLoans = allLoans
            .filter { loan -> accounts.find { it.id == loan.accountId }?.currency?.code == currency.code }
            .sortedBy { it.creationDate }

        sortedLoans.forEach { loan ->
            loan.personId?.let {
                // Keeps the largest creation time per person; starting from 0L is why a person
                // with no loans later reports an activity time of 0.
                val currentLatest = personLastActivity[it] ?: 0L
                if (loan.creationDate.time > currentLatest) personLastActivity[it] = loan.creationDate.time
            }
            loan.groupId?.let {
                val currentLatest = groupLastActivity[it] ?: 0L
                if (loan.creationDate.time > currentLatest) groupLastActivity[it] = loan.creationDate.time
            }

            val amount = loan.amount.amount
            // Example: LENT 100 then BORROWED 40 gives totalLent 100 and totalBorrowed 40; a later
            // RETURN_IN of 30 lowers totalLent to 70 and the person's balance from 60 to 30.
            when (loan.type) {
                LoanType.LENT -> {
                    totalLent += amount
                    // Interest is only ever counted from LENT loans.
                    totalInterest += loan.interestAmount
                    updatePerson(loan.personId, amount)
                    updateGroup(loan.groupId, amount)
                }
                LoanType.BORROWED -> {
                    totalBorrowed += amount
                    updatePerson(loan.personId, -amount)
                    updateGroup(loan.groupId, -amount)
                }
                LoanType.RETURN_IN -> {
                    totalLent -= amount
                    updatePerson(loan.personId, -amount)
                    updateGroup(loan.groupId, -amount)
                }
                LoanType.RETURN_OUT -> {
                    totalBorrowed -= amount
                    updatePerson(loan.personId, amount)
                    updateGroup(loan.groupId, amount)
                }
                // A waiver is treated exactly like RETURN_OUT: the borrowed total drops as if the
                // debt had been repaid.
                LoanType.WAIVE -> {
                    totalBorrowed -= amount
                    updatePerson(loan.personId, amount)
                    updateGroup(loan.groupId, amount)
                }
                // A loss is counted twice over: it adds to total losses and also removes the
                // amount from what is still lent.
                LoanType.LOSS -> {
                    totalLoss += amount
                    totalLent -= amount
                    updatePerson(loan.personId, -amount)
                    updateGroup(loan.groupId, -amount)
                }
            }
        }

        val isAllTime = range.type == com.fenraro.financemanager.core.model.DateRangeType.ALL
        // Bounds are inclusive epoch milliseconds; an all-time range or no entries widens them to
        // 0..Long.MAX_VALUE, and a single entry sets only the start, leaving the end open.
        val startMs = if (!isAllTime && range.dateRanges.isNotEmpty()) range.dateRanges.first().toLong() else 0L
        val endMs = if (!isAllTime && range.dateRanges.size >= 2) range.dateRanges.last().toLong() else Long.MAX_VALUE
        val rangeLoans = sortedLoans.filter { it.creationDate.time in startMs..endMs }
        // Keys are whole dates, so the same day in two years stays apart, and groupBy keeps them
        // in first-seen order, which follows creation time because sortedLoans is sorted.
        val loansByDate = sortedLoans.groupBy { dayFormat.format(it.creationDate) }
        val allChartDates = loansByDate.keys.toList()
        val rangeChartDates = allChartDates.filter { dateStr ->
            loansByDate[dateStr]?.any { it.creationDate.time in startMs..endMs } ?: false
        }

        var runLent = 0f
        var runBorrowed = 0f
        val filteredChartLent = mutableListOf<Float>()
        val filteredChartBorrowed = mutableListOf<Float>()
        val filteredChartNet = mutableListOf<Float>()
        val filteredChartDates = mutableListOf<String>()

        // Running totals cover every date; only dates inside the range are plotted
        allChartDates.forEach { dateStr ->
            val dayLoans = loansByDate[dateStr] ?: emptyList()
            val startsAfterRangeStart = dayLoans.firstOrNull()?.let { it.creationDate.time >= startMs } ?: false
            // Whether a day is plotted depends only on its first, earliest loan, so the whole day
            // is either in or out.
            val isInRange = dayLoans.firstOrNull()?.let { it.creationDate.time in startMs..endMs } ?: false
            
            dayLoans.forEach { loan ->
                val amt = loan.amount.amount.toFloat()
                // Uses the same signs as the totals above but leaves out interest and works in
                // Float.
                when (loan.type) {
                    LoanType.LENT -> runLent += amt
                    LoanType.BORROWED -> runBorrowed += amt
                    LoanType.RETURN_IN -> runLent -= amt
                    LoanType.RETURN_OUT -> runBorrowed -= amt
                    LoanType.WAIVE -> runBorrowed -= amt
                    LoanType.LOSS -> runLent -= amt
                }
            }
            // Running totals also accumulate days before the range, so the first plotted point
            // starts from the earlier balance; e.g. LENT 100 on a day before the range and
            // BORROWED 40 on a day inside it plots lent 100, borrowed 40, net 60.
            if (isInRange) {
                filteredChartDates.add(dateFormat.format(dayLoans.first().creationDate))
                filteredChartLent.add(runLent)
                filteredChartBorrowed.add(runBorrowed)
                filteredChartNet.add(runLent - runBorrowed)
            }
        }

        // With a bounded range and no plotted day, a flat two-point line is drawn from range start
        // to range end, or to now when the end is open, at the running totals, which by now
        // include every loan, even those after the range.
        if (filteredChartDates.isEmpty() && !isAllTime) {
            val sdf = SimpleDateFormat("dd/MM", Locale.getDefault())
            filteredChartDates.add(sdf.format(Date(startMs)))
            filteredChartDates.add(sdf.format(Date(if (endMs == Long.MAX_VALUE) System.currentTimeMillis() else endMs)))
            filteredChartLent.add(runLent)
            filteredChartLent.add(runLent)
            filteredChartBorrowed.add(runBorrowed)
            filteredChartBorrowed.add(runBorrowed)
            filteredChartNet.add(runLent - runBorrowed)
            filteredChartNet.add(runLent - runBorrowed)
        } else if (filteredChartDates.size == 1) {
            // A single point is padded with a blank label and zero values in front so the chart
            // has two points; e.g. dates ["05/03"] with lent [100] become ["", "05/03"] and [0,
            // 100].
            val singleDate = filteredChartDates.first()
            filteredChartDates.clear()
            filteredChartDates.add("")
            filteredChartDates.add(singleDate)
            
            val valLent = filteredChartLent.first()
            filteredChartLent.clear(); filteredChartLent.add(0f); filteredChartLent.add(valLent)
            
            val valBorrowed = filteredChartBorrowed.first()
            filteredChartBorrowed.clear(); filteredChartBorrowed.add(0f); filteredChartBorrowed.add(valBorrowed)
            
            val valNet = filteredChartNet.first()
            filteredChartNet.clear(); filteredChartNet.add(0f); filteredChartNet.add(valNet)
        }

        // Net balance and the other totals span all matching loans regardless of the selected date
        // range; only the chart is limited to it.
        val netBalance = totalLent - totalBorrowed
        // Read once, so both sorts and the copied selection fields come from the same snapshot.
        val currentState = viewModel.uiState.value
        
        // Every listed person appears, with 0 balance and 0 activity time when they have no
        // matching loans; balances for ids absent from persons are not shown.
        val pBalances = persons.map { PersonBalance(it, personMap[it.id] ?: 0.0, viewModel.getFormattedAmountUseCase(personMap[it.id] ?: 0.0, currency).amountString ?: "", personLastActivity[it.id] ?: 0L) }
        val sortedP = when (currentState.personsSortType) {
            ListSortType.RECENT_ACTIVITY -> pBalances.sortedByDescending { it.latestActivityTime }
            ListSortType.HIGHEST_VALUE -> pBalances.sortedByDescending { it.netBalance }
            // Lowest balance first, with ties ordered by older activity first.
            ListSortType.LOWEST_VALUE -> pBalances.sortedWith(compareBy<PersonBalance> { it.netBalance }.thenBy { it.latestActivityTime })
        }

        // Groups are built and sorted the same way as persons, from the group maps.
        val gBalances = groups.map { GroupBalance(it, groupMap[it.id] ?: 0.0, viewModel.getFormattedAmountUseCase(groupMap[it.id] ?: 0.0, currency).amountString ?: "", groupLastActivity[it.id] ?: 0L) }
        val sortedG = when (currentState.groupsSortType) {
            ListSortType.RECENT_ACTIVITY -> gBalances.sortedByDescending { it.latestActivityTime }
            ListSortType.HIGHEST_VALUE -> gBalances.sortedByDescending { it.netBalance }
            ListSortType.LOWEST_VALUE -> gBalances.sortedWith(compareBy<GroupBalance> { it.netBalance }.thenBy { it.latestActivityTime })
        }

        // Recent transactions are not filtered by the selected currency: the ten newest are each
        // formatted in their source account's currency, and a null list yields an empty one.
        val loans = allTransactions?.sortedByDescending { it.createdOn }?.take(10)?.map { it.toTransactionUIModel(viewModel.getFormattedAmountUseCase(it.amount.amount, it.fromAccount.currency)) } ?: emptyList()
        // Each point's x is its list index, so chartDates lines up with the series by position;
        // the model is null when nothing is plotted, as with an all-time range and no loans.
        val entryModel = if (filteredChartLent.isNotEmpty() && filteredChartBorrowed.isNotEmpty()) {
            entryModelOf(
                filteredChartLent.mapIndexed { i, f -> com.patrykandpatrick.vico.core.entry.entryOf(i, f) },
                filteredChartBorrowed.mapIndexed { i, f -> com.patrykandpatrick.vico.core.entry.entryOf(i, f) },
                filteredChartNet.mapIndexed { i, f -> com.patrykandpatrick.vico.core.entry.entryOf(i, f) }
            )
        } else null

        // Tab and sort selections are copied from the snapshot so that rebuilding the dashboard
        // keeps the user's current choices.
        return LoansDashboardState(
            false,
            selectedCurrencyCode = currency.code,
            selectedCurrencySymbol = currency.symbol,
            totalLent = totalLent,
            totalLentStr = viewModel.getFormattedAmountUseCase(totalLent, currency).amountString ?: "",
            totalBorrowed = totalBorrowed,
            totalBorrowedStr = viewModel.getFormattedAmountUseCase(totalBorrowed, currency).amountString ?: "",
            netBalance = netBalance,
            netBalanceStr = viewModel.getFormattedAmountUseCase(netBalance, currency).amountString ?: "",
            totalInterestGain = totalInterest,
            totalInterestGainStr = viewModel.getFormattedAmountUseCase(totalInterest, currency).amountString ?: "",
            totalLosses = totalLoss,
            totalLossesStr = viewModel.getFormattedAmountUseCase(totalLoss, currency).amountString ?: "",
            recentLoanTransactions = loans,
            personsWithBalance = sortedP,
            groupsWithBalance = sortedG,
            chartEntryModel = entryModel,
            chartDates = filteredChartDates,
            selectedTab = currentState.selectedTab,
            accounts = accounts,
            personsSortType = currentState.personsSortType,
            groupsSortType = currentState.groupsSortType,
            loansSortType = currentState.loansSortType
        )
    }
}
