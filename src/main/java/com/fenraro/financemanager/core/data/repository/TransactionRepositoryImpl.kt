/*
 * Bridges the transaction, account and category DAOs and the domain Transaction model. Read
 * methods turn TransactionDao flows of TransactionRelation rows into Transactions through
 * toTransaction, which fills in the category, the accounts and the currency from the joined
 * entities. Write methods run on the IO dispatcher and convert the domain model to an entity. They
 * then hand TransactionDao the amount to deduct and whether the type is a transfer, so balance
 * bookkeeping is done by the DAO. Each suspend method catches exceptions and returns them as
 * Resource.Error instead of throwing.
 */
package com.fenraro.financemanager.core.data.repository

import com.fenraro.financemanager.core.common.utils.AppCoroutineDispatchers
import com.fenraro.financemanager.core.data.mappers.toDomainModel
import com.fenraro.financemanager.core.data.mappers.toEntityModel
import com.fenraro.financemanager.core.database.dao.AccountDao
import com.fenraro.financemanager.core.database.dao.CategoryDao
import com.fenraro.financemanager.core.database.dao.TransactionDao
import com.fenraro.financemanager.core.database.entity.AccountEntity
import com.fenraro.financemanager.core.database.entity.CategoryEntity
import com.fenraro.financemanager.core.database.entity.TransactionEntity
import com.fenraro.financemanager.core.database.entity.TransactionRelation
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.model.isTransfer
import com.fenraro.financemanager.core.repository.TransactionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class TransactionRepositoryImpl(
    private val transactionDao: TransactionDao,
    private val accountDao: AccountDao,
    private val categoryDao: CategoryDao,
    private val appCoroutineDispatchers: AppCoroutineDispatchers,
) : TransactionRepository {

    override fun getAllTransaction(): Flow<List<Transaction>> =
        transactionDao.getAllTransaction().map { it.toTransactions() }

    override fun getAllLoanTransactions(): Flow<List<Transaction>> =
        transactionDao.getAllLoanTransactions().map { it.toTransactions() }

    /**
     * The filter lists and the loan flag pass straight to the DAO query; this method only maps the
     * resulting rows.
     */
    override fun getAllFilteredTransaction(
        accounts: List<String>,
        categories: List<String>,
        transactionTypes: List<Int>,
        includeLoanTransactions: Boolean
    ): Flow<List<Transaction>> = transactionDao.getAllFilteredTransaction(
        accounts = accounts,
        categories = categories,
        transactionTypes = transactionTypes,
        includeLoanTransactions = includeLoanTransactions
    ).map { it.toTransactions() }

    /**
     * Same as getAllFilteredTransaction plus a fromDate to toDate bound; how the bound is applied
     * is decided by the DAO query.
     */
    override fun getFilteredTransaction(
        accounts: List<String>,
        categories: List<String>,
        transactionTypes: List<Int>,
        fromDate: Long,
        toDate: Long,
        includeLoanTransactions: Boolean
    ): Flow<List<Transaction>> = transactionDao.getFilteredTransaction(
        accounts = accounts,
        categories = categories,
        transactionTypes = transactionTypes,
        fromDate = fromDate,
        toDate = toDate,
        includeLoanTransactions = includeLoanTransactions
    ).map { it.toTransactions() }

    override suspend fun findTransactionById(id: String): Resource<Transaction> =
        withContext(appCoroutineDispatchers.io) {
            try {
                // findById returns the bare entity, so the category and both accounts are fetched
                // one by one to build a TransactionRelation by hand.
                val entity = transactionDao.findById(id)
                if (entity != null) {
                    Resource.Success(
                        TransactionRelation(
                            transactionEntity = entity,
                            categoryEntity = categoryDao.findById(entity.categoryId),
                            fromAccountEntity = accountDao.findById(entity.fromAccountId),
                            toAccountEntity = entity.toAccountId?.let { accountDao.findById(it) }
                        ).toTransaction()
                    )
                } else {
                    // An unknown id is reported as an error carrying KotlinNullPointerException,
                    // not as Success with a null value.
                    Resource.Error(KotlinNullPointerException())
                }
            } catch (exception: Exception) {
                Resource.Error(exception)
            }
        }

    override suspend fun addTransaction(transaction: Transaction): Resource<Boolean> =
        withContext(appCoroutineDispatchers.io) {
            try {
                val response = transactionDao.insertTransaction(
                    transaction.toEntityModel(),
                    transaction.amountToDeduct(),
                    transaction.type.isTransfer()
                )
                // A returned id of -1 counts as not inserted and gives Success(false); any other
                // id gives Success(true).
                Resource.Success(response != -1L)
            } catch (exception: Exception) {
                Resource.Error(exception)
            }
        }

    override suspend fun updateTransaction(transaction: Transaction): Resource<Boolean> =
        withContext(appCoroutineDispatchers.io) {
            try {
                transactionDao.updateTransaction(
                    transaction.toEntityModel(),
                    transaction.amountToDeduct(),
                    transaction.type.isTransfer()
                )
                // Success(true) follows whenever the DAO call returns without throwing; how many
                // rows changed is not checked.
                Resource.Success(true)
            } catch (exception: Exception) {
                Resource.Error(exception)
            }
        }

    /**
     * The stored row's effect on the balances is undone before the row goes.
     */
    override suspend fun deleteTransaction(transaction: Transaction): Resource<Boolean> =
        withContext(appCoroutineDispatchers.io) {
            try {
                // Reads the stored row instead of trusting the caller's copy, so the amounts that
                // get reversed are the saved ones; an unknown id returns Success(false) without
                // touching any balance.
                val stored: TransactionEntity = transactionDao.findById(transaction.id)
                    ?: return@withContext Resource.Success(false)
                transactionDao.removePreviousEnteredAmount(stored)
                // True only when at least one row was actually deleted.
                Resource.Success(transactionDao.delete(stored) > 0)
            } catch (exception: Exception) {
                Resource.Error(exception)
            }
        }

    /**
     * What the from-account loses: an expense or a transfer its amount, anything else (income,
     * loans, balances and adjustments, stored signed) its amount negated.
     */
    private fun Transaction.amountToDeduct(): Double =
        if (type == TransactionType.EXPENSE || type.isTransfer()) amount.amount else -amount.amount

    private fun List<TransactionRelation>.toTransactions(): List<Transaction> = map { it.toTransaction() }

    /**
     * Fills in the joined category and accounts; the amount takes the from-account's currency.
     */
    private fun TransactionRelation.toTransaction(): Transaction {
        // The entity's amount is kept, but its currency is replaced by the from-account's
        // currency, or by null when the from-account row is missing.
        val transaction = transactionEntity.toDomainModel()
        val fromAccount = fromAccountEntity?.let(AccountEntity::toDomainModel)
        // Category and from-account fall back to what the entity mapping produced when their
        // joined row is null; the to-account has no such fallback.
        return transaction.copy(
            amount = transaction.amount.copy(currency = fromAccount?.currency),
            category = categoryEntity?.let(CategoryEntity::toDomainModel) ?: transaction.category,
            fromAccount = fromAccount ?: transaction.fromAccount,
            toAccount = toAccountEntity?.let(AccountEntity::toDomainModel),
        )
    }
}
