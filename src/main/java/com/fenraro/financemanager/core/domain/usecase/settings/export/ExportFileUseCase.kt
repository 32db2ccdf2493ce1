/*
 * Builds a financial export from the filtered transactions and writes it as a CSV or PDF file
 * through the export repository. The transaction fetch runs first; if it fails, the error is
 * returned at once and nothing else is loaded. Otherwise income and expense totals are computed,
 * and one snapshot each of accounts, categories and budgets is turned into summaries. These are
 * bundled into a single payload, and the requested file type decides which repository writer
 * receives it.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.export

import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.budget.GetBudgetsUseCase
import com.fenraro.financemanager.core.domain.usecase.category.GetAllCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.GetExportTransactionsUseCase
import com.fenraro.financemanager.core.model.AccountSummary
import com.fenraro.financemanager.core.model.AccountUiModel
import com.fenraro.financemanager.core.model.BudgetSummary
import com.fenraro.financemanager.core.model.CategorySummary
import com.fenraro.financemanager.core.model.DateRangeType
import com.fenraro.financemanager.core.model.ExportData
import com.fenraro.financemanager.core.model.ExportFileType
import com.fenraro.financemanager.core.model.ExportPayload
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.repository.ExportRepository
import kotlinx.coroutines.flow.first

class ExportFileUseCase(
    private val exportRepository: ExportRepository,
    private val getExportTransactionsUseCase: GetExportTransactionsUseCase,
    private val getAllAccountsUseCase: GetAllAccountsUseCase,
    private val getAllCategoryUseCase: GetAllCategoryUseCase,
    private val getBudgetsUseCase: GetBudgetsUseCase
) {
    suspend operator fun invoke(
        exportFileType: ExportFileType,
        uri: String?,
        dateRangeType: DateRangeType,
        accounts: List<AccountUiModel>,
        isAllAccountsSelected: Boolean
    ): Resource<ExportData> {
        val transactionsResource = getExportTransactionsUseCase(
            dateRangeType,
            accounts.map { it.id },
            isAllAccountsSelected
        )

        // An error ends the export here, so no account, category or budget data is read and no
        // file is created.
        val transactions = when (transactionsResource) {
            is Resource.Error -> return Resource.Error(exception = transactionsResource.exception)
            is Resource.Success -> transactionsResource.data
        }

        // Only INCOME and EXPENSE transactions count, so a transaction of any other type adds to
        // neither total nor to the net balance.
        val totalIncome = transactions.filter { it.type == TransactionType.INCOME }.sumOf { it.amount.amount }
        val totalExpense = transactions.filter { it.type == TransactionType.EXPENSE }.sumOf { it.amount.amount }
        val netBalance = totalIncome - totalExpense

        // The first() call takes a single snapshot of the accounts flow. Every account gets a
        // summary, not only the selected ones. A transaction is matched only by fromAccount. The
        // start balance is worked back from the current amount: current 500, income 200, expense
        // 50 gives change 150, so start 350.
        val accountSummaries = getAllAccountsUseCase().first().map { acc ->
            val accTransactions = transactions.filter { it.fromAccount.id == acc.id }
            val incAmt = accTransactions.filter { it.type == TransactionType.INCOME }.sumOf { it.amount.amount }
            val expAmt = accTransactions.filter { it.type == TransactionType.EXPENSE }.sumOf { it.amount.amount }
            val changeAmt = incAmt - expAmt
            val endBal = acc.amount
            val startBal = endBal - changeAmt
            AccountSummary(
                acc.id,
                acc.name,
                acc.currency,
                startBal,
                endBal
            )
        }

        // Each category's total adds every matching amount whatever its type. Categories whose
        // total is exactly 0.0 are dropped.
        val categorySummaries = getAllCategoryUseCase().first().map { cat ->
            CategorySummary(
                cat.id,
                cat.name,
                cat.type,
                transactions.filter { it.category.id == cat.id }.sumOf { it.amount.amount }
            )
        }.filter { it.totalAmount != 0.0 }

        val budgetSummaries = getBudgetsUseCase().first().map { budget ->
            val amt = budget.amount.amount
            val spent = budget.transactionAmount.amount
            // The remaining amount is allocation minus spent, so it turns negative when a budget
            // is overspent.
            BudgetSummary(budget.id, budget.name, null, amt, spent, amt - spent, budget.percent.toDouble())
        }

        val payload = ExportPayload(
            transactions,
            totalIncome,
            totalExpense,
            netBalance,
            accountSummaries,
            categorySummaries,
            budgetSummaries,
            dateRangeType
        )

        // The uri is passed to the writer unchanged, even when it is null.
        return when (exportFileType) {
            ExportFileType.CSV -> exportRepository.createCsvFile(uri, payload)
            ExportFileType.PDF -> exportRepository.createPdfFile(uri, payload)
        }
    }
}
