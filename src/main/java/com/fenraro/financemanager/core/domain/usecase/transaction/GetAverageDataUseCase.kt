/*
 * Computes average expense figures for the current month and the current year from a single query.
 * Accounts, categories and currency are combined, and any change restarts the query through
 * flatMapLatest, which cancels the previous one. The query covers the year so far. The month's
 * share is filtered out of that same result in memory, so one list feeds both averages.
 */
package com.fenraro.financemanager.core.domain.usecase.transaction

import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.model.AverageData
import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.model.WholeAverageData
import com.fenraro.financemanager.core.repository.AccountRepository
import com.fenraro.financemanager.core.repository.CategoryRepository
import com.fenraro.financemanager.core.repository.TransactionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import java.util.Calendar

class GetAverageDataUseCase(
    private val transactionRepository: TransactionRepository,
    private val accountRepository: AccountRepository,
    private val categoryRepository: CategoryRepository,
    private val getCurrencyUseCase: GetCurrencyUseCase,
    private val getFormattedAmountUseCase: GetFormattedAmountUseCase,
) {
    /**
     * The average expense per day, week and month so far this month and so far this year, over
     * the accounts of the selected currency.
     */
    operator fun invoke(): Flow<WholeAverageData> = combine(
        accountRepository.getAccounts(),
        categoryRepository.getCategories(),
        getCurrencyUseCase(),
    ) { accounts, categories, currency ->
        Triple(accounts.map { it.id }, categories.map { it.id } + "", currency)
    }.flatMapLatest { (accounts, categories, currency) ->
        val now = Calendar.getInstance()
        // now is cloned before being reset to midnight on day 1, because apply mutates the
        // Calendar in place. now must keep the current time, both as the query's upper bound and
        // for the day counts.
        val monthStart = (now.clone() as Calendar).apply {
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // Built from monthStart, so it inherits midnight and day 1; only the month changes, to
        // January.
        val yearStart = (monthStart.clone() as Calendar).apply { set(Calendar.MONTH, Calendar.JANUARY) }
        // Only EXPENSE transactions are requested and loan transactions are excluded. now is
        // captured once per upstream emission, so toDate does not advance while the repository
        // flow stays open.
        transactionRepository.getFilteredTransaction(
            accounts = accounts,
            categories = categories,
            transactionTypes = listOf(TransactionType.EXPENSE.ordinal),
            fromDate = yearStart.timeInMillis,
            toDate = now.timeInMillis,
            includeLoanTransactions = false
        ).map { expenses ->
            val monthTotal = expenses.filter { it.createdOn.time >= monthStart.timeInMillis }
                .sumOf { it.amount.amount }
            val yearTotal = expenses.sumOf { it.amount.amount }
            // Month averages divide by today's day of the month and by one month. Year averages
            // divide by the day of the year and by the month number, with January as 1. For
            // example, on day 10 of March (day 69 in a non-leap year), with 600 spent this month
            // and 1380 this year, the month gives 60 per day, 420 per week and 600 per month. The
            // year gives 20 per day, 140 per week and 460 per month.
            WholeAverageData(
                monthlyData = averages(monthTotal, now.get(Calendar.DAY_OF_MONTH), 1, currency),
                yearlyData = averages(
                    yearTotal, now.get(Calendar.DAY_OF_YEAR), now.get(Calendar.MONTH) + 1, currency
                ),
            )
        }
    }

    /**
     * days and months come from Calendar fields that start at 1, so neither divisor is zero. The
     * weekly figure is the daily rate times seven.
     */
    private fun averages(total: Double, days: Int, months: Int, currency: Currency) = AverageData(
        perDay = format(total / days, currency),
        perWeek = format(total * 7 / days, currency),
        perMonth = format(total / months, currency),
    )

    /**
     * A null formatted string becomes empty text.
     */
    private fun format(amount: Double, currency: Currency) =
        getFormattedAmountUseCase(amount, currency).amountString.orEmpty()
}
