/*
 * Room access to loans and to the loan_transaction rows recorded against them. The Flow queries,
 * filtered by id, person or group, emit again when their tables change, and both inserts replace a
 * conflicting row.
 */
package com.fenraro.financemanager.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.fenraro.financemanager.core.database.entity.LoanEntity
import com.fenraro.financemanager.core.database.entity.LoanTransactionEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface LoanDao {
    @Query("SELECT * FROM loan")
    fun getAllLoans(): Flow<List<LoanEntity>>

    @Query("SELECT * FROM loan WHERE id = :id")
    fun getLoanById(id: String): Flow<LoanEntity?>

    @Query("SELECT * FROM loan WHERE person_id = :personId")
    fun getLoansByPerson(personId: String): Flow<List<LoanEntity>>

    @Query("SELECT * FROM loan WHERE group_id = :groupId")
    fun getLoansByGroup(groupId: String): Flow<List<LoanEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLoan(loan: LoanEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLoanTransaction(loanTransaction: LoanTransactionEntity)

    /**
     * Removes all loans with that currency_code in one statement; a code with no match deletes
     * nothing.
     */
    @Query("DELETE FROM loan WHERE currency_code = :currencyCode")
    suspend fun deleteLoansByCurrency(currencyCode: String)

    @Update
    suspend fun updateLoan(loan: LoanEntity)

    @Delete
    suspend fun deleteLoan(loan: LoanEntity)

    /**
     * Newest transactions come first because rows are ordered by created_on descending.
     */
    @Query("SELECT * FROM loan_transaction WHERE loan_id = :loanId ORDER BY created_on DESC")
    fun getLoanTransactions(loanId: String): Flow<List<LoanTransactionEntity>>

    /**
     * LIMIT 1 stops at the first matching row, and the result is null when no transaction has that
     * id.
     */
    @Query("SELECT loan_id FROM loan_transaction WHERE id = :transactionId LIMIT 1")
    suspend fun getLoanIdByTransactionId(transactionId: String): String?

}
