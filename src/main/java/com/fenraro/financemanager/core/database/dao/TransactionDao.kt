package com.fenraro.financemanager.core.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.fenraro.financemanager.core.database.entity.AccountEntity
import com.fenraro.financemanager.core.database.entity.TransactionEntity
import com.fenraro.financemanager.core.database.entity.TransactionRelation
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.model.isTransfer

import kotlinx.coroutines.flow.Flow

/**
 * Transactions with their category and accounts. Writes through insertTransaction,
 * updateTransaction and removePreviousEnteredAmount keep the stored account balances in step.
 */
@Dao
interface TransactionDao : BaseDao<TransactionEntity> {
    @Update
    suspend fun updateAccount(accountEntity: AccountEntity)

    @Query("SELECT * FROM account WHERE id = :id")
    suspend fun findAccountById(id: String): AccountEntity?

    @Query("SELECT * from `transaction` WHERE id=:id")
    fun findById(id: String): TransactionEntity?

    @Transaction
    @Query("SELECT * FROM `transaction`")
    fun getAllTransaction(): Flow<List<TransactionRelation>>

    @Transaction
    @Query("SELECT * FROM `transaction` WHERE `transaction`.id IN (SELECT transactionId FROM loan_transactions) ORDER BY `transaction`.created_on DESC")
    fun getAllLoanTransactions(): Flow<List<TransactionRelation>>

    @Transaction
    @Query("SELECT * FROM `transaction` WHERE (`transaction`.from_account_id IN(:accounts) OR `transaction`.to_account_id IN(:accounts)) AND `transaction`.category_id IN(:categories) AND (`transaction`.type IN(:transactionTypes) OR (:includeLoanTransactions = 1 AND `transaction`.id IN (SELECT transactionId FROM loan_transactions))) ORDER BY `transaction`.created_on DESC")
    fun getAllFilteredTransaction(
        accounts: List<String>,
        categories: List<String>,
        transactionTypes: List<Int>,
        includeLoanTransactions: Boolean
    ): Flow<List<TransactionRelation>>

    @Transaction
    @Query("SELECT * FROM `transaction` WHERE (`transaction`.from_account_id IN(:accounts) OR `transaction`.to_account_id IN(:accounts)) AND `transaction`.category_id IN(:categories) AND (`transaction`.type IN(:transactionTypes) OR (:includeLoanTransactions = 1 AND `transaction`.id IN (SELECT transactionId FROM loan_transactions))) AND `transaction`.created_on BETWEEN :fromDate AND :toDate ORDER BY `transaction`.created_on DESC")
    fun getFilteredTransaction(
        accounts: List<String>,
        categories: List<String>,
        transactionTypes: List<Int>,
        fromDate: Long,
        toDate: Long,
        includeLoanTransactions: Boolean
    ): Flow<List<TransactionRelation>>

    /**
     * Stores the row, takes [amountToDetect] off the from-account's balance (an expense or a
     * transfer passes its amount, money coming in passes the amount negated) and, for a transfer,
     * adds `destinationAmount ?: amount` to the to-account. Returns the row id.
     */
    @Transaction
    suspend fun insertTransaction(
        transactionEntity: TransactionEntity,
        amountToDetect: Double,
        isTransfer: Boolean
    ): Long {
        val rowId = insert(transactionEntity)
        applyAmount(transactionEntity, amountToDetect, isTransfer)
        return rowId
    }

    /**
     * Undoes the stored row's effect on the balances, stores the new row, then applies
     * [amountToDetect] as insertTransaction does.
     */
    @Transaction
    suspend fun updateTransaction(
        transactionEntity: TransactionEntity,
        amountToDetect: Double,
        isTransfer: Boolean
    ) {
        findById(transactionEntity.id)?.let { removePreviousEnteredAmount(it) }
        update(transactionEntity)
        applyAmount(transactionEntity, amountToDetect, isTransfer)
    }

    /**
     * Undoes one stored row's effect on the balances: an expense or a transfer gives its amount
     * back to the from-account, any other type takes its (signed) amount off it; a transfer also
     * takes `destinationAmount ?: amount` off the to-account.
     */
    suspend fun removePreviousEnteredAmount(transactionEntity: TransactionEntity) {
        val isTransfer = transactionEntity.type.isTransfer()
        val taken = if (isTransfer || transactionEntity.type == TransactionType.EXPENSE) {
            transactionEntity.amount
        } else {
            -transactionEntity.amount
        }
        findAccountById(transactionEntity.fromAccountId)?.let {
            updateAccount(it.copy(amount = it.amount + taken))
        }
        if (isTransfer) {
            transactionEntity.toAccountId?.let { findAccountById(it) }?.let {
                updateAccount(it.copy(amount = it.amount - (transactionEntity.destinationAmount ?: transactionEntity.amount)))
            }
        }
    }

    private suspend fun applyAmount(transactionEntity: TransactionEntity, amountToDetect: Double, isTransfer: Boolean) {
        findAccountById(transactionEntity.fromAccountId)?.let {
            updateAccount(it.copy(amount = it.amount - amountToDetect))
        }
        if (isTransfer) {
            transactionEntity.toAccountId?.let { findAccountById(it) }?.let {
                updateAccount(it.copy(amount = it.amount + (transactionEntity.destinationAmount ?: transactionEntity.amount)))
            }
        }
    }
}
