/*
 * Builds the dashboard state from the chosen currency, recent transactions, accounts and date
 * range, then writes it into the view model's _state in one update. Every amount becomes display
 * text through getFormattedAmountUseCase, and a null amountString becomes an empty string.
 * Transactions are summed per currency, and the entry for the selected currency supplies the
 * income, expense and balance figures. Account balances are split into a total for the selected
 * currency and one total for each other currency.
 */
package com.fenraro.financemanager.feature.dashboard

import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.AccountType
import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.model.DateRangeModel
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.model.getAvailableCreditLimit
import com.fenraro.financemanager.core.model.toAccountUiModel
import com.fenraro.financemanager.core.model.toTransactionUIModel
import kotlinx.coroutines.flow.update

/**
 * Combines the selected currency, the latest transactions, the accounts and the date range
 * into the dashboard UI state.
 */
suspend fun DashboardViewModel.updateCombinedState(
    getFormattedAmountUseCase: GetFormattedAmountUseCase,
    selectedCurrency: Currency, latestTransactionList : List<Transaction>?, allAccounts: List<Account>, dateRange: DateRangeModel
) {
    // A null list yields no rows. Every transaction is formatted in its source account's currency
    // before only the first ten are kept.
    val processedTransactions = latestTransactionList?.map {
        it.toTransactionUIModel(
            getFormattedAmountUseCase(
                it.amount.amount, it.fromAccount.currency
            )
        )
    }?.take(10) ?: emptyList()

    val accounts = allAccounts.map {
        it.toAccountUiModel(
            getFormattedAmountUseCase(it.amount, it.currency),
            if (it.type == AccountType.CREDIT) {
                // Only credit accounts get a second formatted amount, for their available credit
                // limit; other account types pass null.
                getFormattedAmountUseCase(it.getAvailableCreditLimit(), it.currency)
            } else {
                null
            }
        )
    }

    val perCurrencyStats = if (latestTransactionList != null) {
        latestTransactionList .groupBy {
            it.fromAccount.currency.code
        }.map { (_, txs) ->
            val currMeta = txs.first().fromAccount.currency
            val inc =  txs .filter { it.type == TransactionType.INCOME }.sumOf { it.amount.amount }
            val exp =  txs .filter { it.type == TransactionType.EXPENSE }.sumOf { it.amount.amount }

            CurrencyStats(
                currMeta.code,
                currMeta.symbol,
                getFormattedAmountUseCase(inc, currMeta).amountString ?: "",
                getFormattedAmountUseCase(exp, currMeta).amountString ?: "",
                getFormattedAmountUseCase(inc - exp, currMeta).amountString ?: ""
            )
        }
    } else emptyList()

    // No match means the list is null or no transaction carries the selected code, so the totals
    // below are 0.0 and the fallback formats zero.
    val statsForPrimary = perCurrencyStats.find { it.currencyCode == selectedCurrency.code }

    val totalIncome = latestTransactionList
        ?.filter { it.type == TransactionType.INCOME && it.fromAccount.currency.code == selectedCurrency.code }
        ?.sumOf { it.amount.amount } ?: 0.0

    val totalExpense = latestTransactionList
        ?.filter { it.type == TransactionType.EXPENSE && it.fromAccount.currency.code == selectedCurrency.code }
        ?.sumOf { it.amount.amount } ?: 0.0

    // Credit accounts are summed with the rest using their stored amount, not their available
    // limit.
    val totalBalanceRaw = allAccounts.filter { it.currency.code == selectedCurrency.code }.sumOf { it.amount }
    val displayTotalBalance = getFormattedAmountUseCase(
        totalBalanceRaw, selectedCurrency
    ).amountString ?: ""

    // Yields one formatted string per other currency, in the order in which each currency first
    // appears among the accounts.
    val otherCurrencyBalances = allAccounts
        .filter { it.currency.code != selectedCurrency.code }
        .groupBy { it.currency.code }
        .map { (_, accs) ->
            val curr = accs.first().currency
            getFormattedAmountUseCase(accs.sumOf { it.amount }, curr).amountString ?: ""
        }
    // update reapplies the lambda if _state changed in the meantime, and copy keeps every field
    // not listed here.
    _state.update { oldState ->
        oldState.copy(
            selectedCurrencyCode = selectedCurrency.code,
            transactions = processedTransactions,
            accounts = accounts,
            transactionPeriod = if (dateRange.description.isNotEmpty()) {
                "${dateRange.name} (${dateRange.description})"
            } else {
                dateRange.name
            },
            expenseFlowState = oldState.expenseFlowState.copy(
                income = statsForPrimary?.income
                    ?: getFormattedAmountUseCase(totalIncome, selectedCurrency).amountString
                            ?: "",
                expense = statsForPrimary?.expense
                    ?: getFormattedAmountUseCase(totalExpense, selectedCurrency).amountString
                            ?: "",
                balance = statsForPrimary?.balance
                    ?: getFormattedAmountUseCase(totalIncome - totalExpense, selectedCurrency).amountString
                            ?: ""
            ),
            totalBalance = displayTotalBalance,
            otherBalances = otherCurrencyBalances,
            currencyStatsList = perCurrencyStats
        )
    }
}
