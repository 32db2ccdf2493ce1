/*
 * Builds a live, filtered and sorted list of transactions from the user's saved filter settings.
 * Ten settings and repository flows are combined into one FilterValue, which is recomputed
 * whenever any of them emits. Empty selections are widened to "everything", and some companion
 * transaction types and the empty category id are added. flatMapLatest then swaps in a repository
 * query for each new filter, either date-bounded or not. Each emitted list has deleted and edited
 * transactions filtered out unless enabled, then is sorted by amount or creation time.
 */
package com.fenraro.financemanager.core.domain.usecase.transaction

import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.GetDateRangeUseCase
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.DateRangeModel
import com.fenraro.financemanager.core.model.DateRangeType
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.repository.AccountRepository
import com.fenraro.financemanager.core.repository.CategoryRepository
import com.fenraro.financemanager.core.repository.SettingsRepository
import com.fenraro.financemanager.core.repository.TransactionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

class GetTransactionWithFilterUseCase(
    private val accountRepository: AccountRepository,
    private val categoryRepository: CategoryRepository,
    private val settingsRepository: SettingsRepository,
    private val getDateRangeUseCase: GetDateRangeUseCase,
    private val transactionRepository: TransactionRepository,
) {
    /**
     * combine over this many flows hands the lambda an array of untyped values, so each entry is
     * cast back by position.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(): Flow<List<Transaction>> {
        // The position of each flow here fixes its index in values below, so reordering these
        // arguments without changing the indexes breaks the casts.
        return combine(
            settingsRepository.getTransactionTypes(),
            settingsRepository.getCategories(),
            settingsRepository.getAccounts(),
            getDateRangeUseCase(),
            settingsRepository.getTransactionSortOrder(),
            settingsRepository.getTransactionSortBy(),
            categoryRepository.getCategories(),
            accountRepository.getAccounts(),
            settingsRepository.getShowEditedTransactions(),
            settingsRepository.getShowDeletedTransactions(),
        ){ values ->
            val transactionTypes = values[0] as? List<TransactionType>
            val categories = values[1] as? List<String>
            val accounts = values[2] as? List<String>
            // These four use hard casts, so a null or wrong-typed emission from those flows throws
            // instead of falling back like the safe casts around them.
            val dateRangeModel = values[3] as DateRangeModel
            val sortOrder = values[4] as String
            val sortBy = values[5] as String
            val allCategories = values[6] as? List<Category>
            val allAccounts = values[7] as? List<Account>
            val showEditedTransactions = values[8] as Boolean
            val showDeletedTransaction = values[9] as Boolean

            val transactionTypesList: MutableList<TransactionType>
            // A null or empty type selection means no type filter, so every TransactionType entry
            // is queried.
            if(transactionTypes.isNullOrEmpty()){
                transactionTypesList = TransactionType.entries.toList().toMutableList()
            }else{
                transactionTypesList = transactionTypes.toMutableList()
                // Selecting INCOME or EXPENSE also pulls in the balance and adjustment types, e.g.
                // [INCOME] becomes [INCOME, INITIAL_BALANCE, BALANCE_ADJUSTMENT,
                // TRANSACTION_ADJUSTMENT]; the contains checks prevent duplicates.
                if(transactionTypesList.contains(TransactionType.INCOME) ||
                    transactionTypesList.contains(TransactionType.EXPENSE)){
                    if(!transactionTypesList.contains(TransactionType.INITIAL_BALANCE)){
                        transactionTypesList.add(TransactionType.INITIAL_BALANCE)
                    }
                    if(!transactionTypesList.contains(TransactionType.BALANCE_ADJUSTMENT)){
                        transactionTypesList.add(TransactionType.BALANCE_ADJUSTMENT)
                    }
                    if(!transactionTypesList.contains(TransactionType.TRANSACTION_ADJUSTMENT)){
                        transactionTypesList.add(TransactionType.TRANSACTION_ADJUSTMENT)
                    }
                }
            }
            val accountsList: List<String> =
                if(accounts.isNullOrEmpty()){
                    // With no account selected, every known account id is used; if the account
                    // list itself is null, the list is empty.
                    allAccounts?.map { it.id } ?: listOf()
                } else {
                    accounts
                }
            val categoriesList: MutableList<String>
            if (categories.isNullOrEmpty()) {
                categoriesList = allCategories?.map { it.id }?.toMutableList() ?: mutableListOf()
                // The empty id is appended after all category ids, so the unfiltered case matches
                // the branch below that adds it for LOAN or TRANSFER.
                categoriesList.add("")
            } else {
                categoriesList = categories.toMutableList()

                //this is for select only some transaction types like only Income and some Filter Categories
                // the we need to have empty categories (for transfer and loan).
                if(
                    ( transactionTypesList.contains(TransactionType.LOAN) || transactionTypesList.contains(TransactionType.TRANSFER) )
                    && !categoriesList.contains("")){
                    categoriesList.add("")
                }
            }

            // Transaction types are passed on as enum ordinals, so the query depends on the enum's
            // declaration order staying stable.
            FilterValue(
                dateRangeType = dateRangeModel.type,
                filterRange = dateRangeModel.dateRanges,
                accounts = accountsList,
                categories = categoriesList,
                transactionTypes = transactionTypesList.map { it.ordinal },
                sortOrder = sortOrder,
                sortBy = sortBy,
                showEdited = showEditedTransactions,
                showDeleted = showDeletedTransaction,
            )
        }.flatMapLatest { filter->
            val includeLoanTransactions: Boolean = filter.transactionTypes.contains(TransactionType.LOAN.ordinal)
            // flatMapLatest cancels the previous query whenever a new filter arrives, so only
            // results for the latest settings are emitted; loan inclusion is derived from whether
            // the LOAN ordinal survived the type widening.
            val transactions =
                if (filter.dateRangeType == DateRangeType.ALL) {
                    // The ALL range skips date bounds entirely, so filterRange is not read in this
                    // branch.
                    transactionRepository.getAllFilteredTransaction(
                        accounts = filter.accounts,
                        categories = filter.categories,
                        transactionTypes = filter.transactionTypes,
                        includeLoanTransactions = includeLoanTransactions
                    )
                }else {
                    // filterRange is read as start then end, so any non-ALL range must carry at
                    // least two entries or this indexing throws.
                    transactionRepository.getFilteredTransaction(
                        accounts = filter.accounts,
                        categories = filter.categories,
                        transactionTypes = filter.transactionTypes,
                        fromDate = filter.filterRange[0].toLong(),
                        toDate = filter.filterRange[1].toLong(),
                        includeLoanTransactions = includeLoanTransactions
                    )
                }

            /**
             * We will apply filters that are not directly related to the transaction,
             * instead, we apply it later
             *
             * Only show the transactions that have their transaction status not as deleted,
             * or, we will show deleted transactions if the user setting to show deleted is on
             *
             * Show the transactions that have the transaction status not edited.
             * Or, if the user opts to show edited transactions in the settings then it will be shown
             */
            transactions.map {
                // For example, a DELETED transaction is kept only when showDeleted is true; a
                // status other than DELETED or EDITED always passes.
                it.filter { transaction ->
                    (transaction.trStatus != "DELETED" || filter.showDeleted) &&
                            (transaction.trStatus != "EDITED" || filter.showEdited)
                }.let { filteredTransactions ->
                    if (filter.sortBy == "AMOUNT") {
                        // Any sortOrder other than exactly "ASC" sorts descending.
                        if (filter.sortOrder == "ASC") {
                            filteredTransactions.sortedBy { transaction -> transaction.amount.amount }
                        } else {
                            filteredTransactions.sortedByDescending { transaction -> transaction.amount.amount }
                        }
                    } else {
                        // Every sortBy value other than "AMOUNT" falls back to sorting by creation
                        // time.
                        if (filter.sortOrder == "ASC") {
                            filteredTransactions.sortedBy { transaction -> transaction.createdOn.time }
                        } else {
                            filteredTransactions.sortedByDescending { transaction -> transaction.createdOn.time }
                        }
                    }
                }
            }
        }
    }
}
