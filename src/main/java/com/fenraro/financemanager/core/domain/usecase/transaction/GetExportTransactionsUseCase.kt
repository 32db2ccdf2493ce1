/*
 * Builds the transaction list for an export. It works out which account ids and category ids to
 * filter by and resolves the chosen date range. It then reads one snapshot of the matching
 * transactions from the repository and wraps it in a success result.
 */
package com.fenraro.financemanager.core.domain.usecase.transaction

import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.GetDateRangeByTypeUseCase
import com.fenraro.financemanager.core.model.DateRangeType
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.repository.AccountRepository
import com.fenraro.financemanager.core.repository.CategoryRepository
import com.fenraro.financemanager.core.repository.TransactionRepository
import kotlinx.coroutines.flow.firstOrNull

class GetExportTransactionsUseCase(
    private val accountRepository: AccountRepository,
    private val categoryRepository: CategoryRepository,
    private val transactionRepository: TransactionRepository,
    private val getDateRangeByTypeUseCase: GetDateRangeByTypeUseCase
) {
    suspend operator fun invoke(
        dateRangeType: DateRangeType,
        selectedAccounts: List<String>,
        isAllAccountsSelected: Boolean
    ): Resource<List<Transaction>> {
        val accounts = when (isAllAccountsSelected) {
            // When all accounts are selected, the caller's list is ignored and the ids come from
            // the first emission of the accounts flow. A missing emission gives an empty list.
            true -> accountRepository.getAccounts().firstOrNull()?.map { it.id } ?: listOf()
            else -> selectedAccounts
        }
        // Every category id is passed, so categories never narrow the export.
        val categories =
            categoryRepository.getCategories().firstOrNull()?.map { it.id } ?: listOf()
        // The resolved type decides the branch below: anything other than ALL uses dateRanges[0]
        // and dateRanges[1] as the two range bounds.
        val currentDateType = getDateRangeByTypeUseCase(dateRangeType)

        // Every TransactionType ordinal is passed, so no type is excluded. Only the first emission
        // of the chosen flow is read, and a missing one becomes Success with an empty list.
        return Resource.Success(
            transactionRepository.let { transactionRepository ->
                if (currentDateType.type != DateRangeType.ALL) transactionRepository.getFilteredTransaction(
                    accounts,
                    categories,
                    TransactionType.entries.map { it.ordinal }.toList(),
                    currentDateType.dateRanges[0],
                    currentDateType.dateRanges[1],
                    false
                )
                else transactionRepository.getAllFilteredTransaction(
                    accounts, categories, TransactionType.entries.map { it.ordinal }.toList(), false
                )
            }.firstOrNull() ?: listOf()
        )
    }
}
