/*
 * Turns each budget into display data: what it spent, its limit, a progress percent and its
 * formatted transactions. The budget and transaction flows are combined, so the whole list is
 * rebuilt whenever either emits. Each budget asks GetBudgetTransactionsUseCase for its own
 * transactions and GetFormattedAmountUseCase for the text of every amount.
 */
package com.fenraro.financemanager.core.domain.usecase.budget

import com.fenraro.financemanager.core.common.R
import com.fenraro.financemanager.core.common.utils.toMonthAndYear
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.model.Budget
import com.fenraro.financemanager.core.model.BudgetPercentageBaseType
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.model.toTransactionUIModel
import com.fenraro.financemanager.core.repository.BudgetRepository
import com.fenraro.financemanager.core.repository.TransactionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class GetBudgetsUseCase(
    private val budgetRepository: BudgetRepository,
    private val transactionRepository: TransactionRepository,
    private val getBudgetTransactionsUseCase: GetBudgetTransactionsUseCase,
    private val getFormattedAmountUseCase: GetFormattedAmountUseCase,
) {
    /**
     * Each budget with what its transactions spent in its month. A percentage budget's limit is
     * its percentage of that month's total income, total expense or one category. Recomputed when
     * a budget or a transaction changes.
     */
    operator fun invoke(): Flow<List<BudgetUiModel>> = combine(
        budgetRepository.getBudgets(),
        transactionRepository.getAllTransaction(),
    ) { budgets, allTransactions ->
        budgets.map { budget -> budget.toUiModel(allTransactions) }
    }

    private suspend fun Budget.toUiModel(allTransactions: List<Transaction>): BudgetUiModel {
        // A failed lookup counts as no transactions, so that budget shows zero spent instead of
        // failing the whole list.
        val transactions = (getBudgetTransactionsUseCase.invoke(this) as? Resource.Success)?.data.orEmpty()
        // Only expenses count as spent; other types among the budget's transactions are listed but
        // add nothing.
        val spent = transactions.filter { it.type == TransactionType.EXPENSE }.sumOf { it.amount.amount }
        val limit = if (isPercentage) {
            // The percentage base comes from all transactions in selectedMonth, matched by
            // toMonthAndYear of createdOn, not from the budget's own transactions.
            val month = allTransactions.filter { toMonthAndYear(it.createdOn) == selectedMonth }
            val base = when (percentageBaseType) {
                BudgetPercentageBaseType.TOTAL_INCOME -> month.filter { it.type == TransactionType.INCOME }
                BudgetPercentageBaseType.TOTAL_EXPENSE -> month.filter { it.type == TransactionType.EXPENSE }
                BudgetPercentageBaseType.SPECIFIC_CATEGORY -> month.filter { it.categoryId == percentageBaseCategoryId }
            }.sumOf { it.amount.amount }
            // E.g. 20 percent with incomes of 1500 and 500 that month gives a limit of 2000 * 20 /
            // 100 = 400.
            base * percentageValue / 100
        } else {
            amount
        }
        // A zero limit yields 0 instead of dividing by zero. Spending 500 against 400 gives 125,
        // so percent can exceed 100.
        val percent = if (limit > 0.0) (spent * 100 / limit).toFloat() else 0f
        // Limit and spent get a null currency, so they are formatted in the selected one. The bar
        // turns red only when spent is strictly above the limit.
        return BudgetUiModel(
            id = id,
            name = name,
            progressBarColor = if (spent > limit) R.color.red_500 else R.color.green_500,
            amount = getFormattedAmountUseCase(limit, null),
            transactionAmount = getFormattedAmountUseCase(spent, null),
            percent = percent,
            interval = periodType,
            isPercentage = isPercentage,
            percentageValue = percentageValue,
            transactions = transactions.map {
                // Each row is formatted in its source account's currency, which can differ from
                // the selected currency used for the totals.
                it.toTransactionUIModel(getFormattedAmountUseCase(it.amount.amount, it.fromAccount.currency))
            },
        )
    }
}
