/*
 * Builds the list of transactions for one budget's month, restricted to the budget's accounts and
 * categories. When a budget selects all accounts or categories, their ids come from the first
 * emission of the repository flows. The stored month value becomes a date whose month bounds limit
 * the query. The first emission of the result is then filtered by month again.
 */
package com.fenraro.financemanager.core.domain.usecase.budget

import com.fenraro.financemanager.core.common.utils.fromMonthAndYear
import com.fenraro.financemanager.core.common.utils.getEndOfTheMonth
import com.fenraro.financemanager.core.common.utils.getStartOfTheMonth
import com.fenraro.financemanager.core.common.utils.toMonthAndYear
import com.fenraro.financemanager.core.model.Budget
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.repository.AccountRepository
import com.fenraro.financemanager.core.repository.CategoryRepository
import com.fenraro.financemanager.core.repository.TransactionRepository
import kotlinx.coroutines.flow.firstOrNull

class GetBudgetTransactionsUseCase(
    private val categoryRepository: CategoryRepository,
    private val accountRepository: AccountRepository,
    private val transactionRepository: TransactionRepository,
) {

    suspend fun invoke(budget: Budget): Resource<List<Transaction>> {
        val accountIds = if (budget.isAllAccountsSelected) {
            // A flow that completes without emitting gives an empty id list here.
            accountRepository.getAccounts().firstOrNull()?.map { it.id } ?: emptyList()
        } else {
            budget.accounts
        }
        val categories = if (budget.isAllCategoriesSelected) {
            categoryRepository.getCategories().firstOrNull()?.map { it.id } ?: emptyList()
        } else {
            budget.categories
        }
        // An unparseable month returns an Error before any transaction query runs.
        val selectedMonth =
            fromMonthAndYear(budget.selectedMonth)
                ?: return Resource.Error(IllegalArgumentException("Unknown month value"))
        val startOfMonth = getStartOfTheMonth(selectedMonth)
        val endOfMonth = getEndOfTheMonth(selectedMonth)
        // Every transaction type is passed by ordinal, and loan transactions are excluded.
        val transactions = transactionRepository.getFilteredTransaction(
            accounts = accountIds,
            categories = categories,
            transactionTypes = TransactionType.entries.map { it.ordinal }.toList(),
            fromDate = startOfMonth,
            toDate = endOfMonth,
            includeLoanTransactions = false
        )
        // Each createdOn is converted back to the month value and must equal the budget's; no
        // emission yields an empty Success.
        val filteredTransactions = transactions.firstOrNull()?.filter {
            toMonthAndYear(it.createdOn) == budget.selectedMonth
        }
        return Resource.Success(filteredTransactions ?: emptyList())
    }

}
