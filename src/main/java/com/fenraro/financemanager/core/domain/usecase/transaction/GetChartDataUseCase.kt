/*
 * Builds two chart series, expense and income, from the transactions in the selected date range.
 * The date range, the selected account ids, all accounts and the categories are combined. When no
 * account is selected, every account id is used instead. Any change restarts the query through
 * flatMapLatest. Transactions are bucketed by a date label whose pattern follows the group type,
 * and each bucket becomes one x position.
 */
package com.fenraro.financemanager.core.domain.usecase.transaction

import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.GetDateRangeUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.GetTransactionGroupTypeUseCase
import com.fenraro.financemanager.core.model.DateRangeType
import com.fenraro.financemanager.core.model.GroupType
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.repository.AccountRepository
import com.fenraro.financemanager.core.repository.CategoryRepository
import com.fenraro.financemanager.core.repository.SettingsRepository
import com.fenraro.financemanager.core.repository.TransactionRepository
import com.patrykandpatrick.vico.core.entry.ChartEntryModel
import com.patrykandpatrick.vico.core.entry.entryModelOf
import com.patrykandpatrick.vico.core.entry.entryOf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import java.text.SimpleDateFormat
import java.util.Locale

class GetChartDataUseCase(
    private val settingsRepository: SettingsRepository,
    private val accountRepository: AccountRepository,
    private val categoryRepository: CategoryRepository,
    private val transactionRepository: TransactionRepository,
    private val getDateRangeUseCase: GetDateRangeUseCase,
    private val getTransactionGroupTypeUseCase: GetTransactionGroupTypeUseCase,
) {
    /**
     * An expense line and an income line (in that order) over the selected date range and
     * accounts, one point per day, month or year as the range groups, with the point labels; null
     * when the range holds no such transaction.
     */
    operator fun invoke(): Flow<Pair<ChartEntryModel, List<String>>?> = combine(
        getDateRangeUseCase(),
        settingsRepository.getAccounts(),
        accountRepository.getAccounts(),
        categoryRepository.getCategories(),
    ) { dateRange, selectedAccounts, accounts, categories ->
        val accountIds = if (selectedAccounts.isNullOrEmpty()) accounts.map { it.id } else selectedAccounts
        Triple(dateRange, accountIds, categories.map { it.id } + "")
    }.flatMapLatest { (dateRange, accounts, categories) ->
        val pattern = when (getTransactionGroupTypeUseCase(dateRange.type)) {
            GroupType.YEAR -> "yyyy"
            GroupType.MONTH -> "MMM yyyy"
            GroupType.DATE -> "dd MMM"
        }
        val types = listOf(TransactionType.EXPENSE.ordinal, TransactionType.INCOME.ordinal)
        // ALL queries without bounds. Any other type reads its start and end from dateRanges[0]
        // and dateRanges[1]. Loan transactions are excluded in both cases.
        val transactions = if (dateRange.type == DateRangeType.ALL) {
            transactionRepository.getAllFilteredTransaction(accounts, categories, types, false)
        } else {
            transactionRepository.getFilteredTransaction(
                accounts, categories, types, dateRange.dateRanges[0], dateRange.dateRanges[1], false
            )
        }
        // An empty result emits null rather than a model with empty lines.
        transactions.map { list ->
            if (list.isEmpty()) return@map null
            // A new formatter is created for each emission using the default locale, so the labels
            // follow the device's locale. The formatter is never shared between emissions.
            val format = SimpleDateFormat(pattern, Locale.getDefault())
            // Sorting before groupBy keeps the buckets in chronological order, because groupBy
            // preserves the order in which keys are first seen. The bucket's position then becomes
            // its x value.
            val points = list.sortedBy { it.createdOn }.groupBy { format.format(it.createdOn) }
            // Both lines iterate the same buckets, so they have equal length and share x
            // positions. A bucket with no transaction of that type gets a 0 entry. For example, a
            // first bucket with expense 50 and income 200 and a second bucket with expense 30 give
            // expense (0,50),(1,30) and income (0,200),(1,0).
            fun line(type: TransactionType) = points.values.mapIndexed { index, group ->
                entryOf(index, group.filter { it.type == type }.sumOf { it.amount.amount })
            }
            // The labels come from the same map keys, so label i belongs to x index i.
            entryModelOf(line(TransactionType.EXPENSE), line(TransactionType.INCOME)) to points.keys.toList()
        }
    }
}
