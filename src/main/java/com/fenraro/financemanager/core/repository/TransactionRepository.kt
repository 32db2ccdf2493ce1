package com.fenraro.financemanager.core.repository

import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.Transaction
import kotlinx.coroutines.flow.Flow

/**
 * Transactions come back with their category and accounts filled in. Adding, updating and
 * deleting keep the account balances in step.
 */
interface TransactionRepository {
    fun getAllTransaction(): Flow<List<Transaction>>

    fun getAllLoanTransactions(): Flow<List<Transaction>>

    /**
     * [transactionTypes] are TransactionType ordinals. With [includeLoanTransactions] a
     * transaction linked to a loan passes whatever its type.
     */
    fun getAllFilteredTransaction(
        accounts: List<String>,
        categories: List<String>,
        transactionTypes: List<Int>,
        includeLoanTransactions: Boolean
    ): Flow<List<Transaction>>

    /**
     * As [getAllFilteredTransaction], created between [fromDate] and [toDate] (epoch millis, both
     * ends included).
     */
    fun getFilteredTransaction(
        accounts: List<String>,
        categories: List<String>,
        transactionTypes: List<Int>,
        fromDate: Long,
        toDate: Long,
        includeLoanTransactions: Boolean
    ): Flow<List<Transaction>>

    suspend fun findTransactionById(id: String): Resource<Transaction>

    suspend fun addTransaction(transaction: Transaction): Resource<Boolean>

    suspend fun updateTransaction(transaction: Transaction): Resource<Boolean>

    suspend fun deleteTransaction(transaction: Transaction): Resource<Boolean>
}
