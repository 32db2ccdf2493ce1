/*
 * Declares loan storage. Loans follow the same observe-by-Flow and suspend-write pattern as groups
 * and persons.
 */
package com.fenraro.financemanager.core.repository

import com.fenraro.financemanager.core.model.Loan
import kotlinx.coroutines.flow.Flow

interface LoanRepository {
    fun getAllLoans(): Flow<List<Loan>>

    fun getLoanById(id: String): Flow<Loan?>

    suspend fun insertLoan(loan: Loan)

    suspend fun updateLoan(loan: Loan)

    suspend fun deleteLoan(loan: Loan)

    /**
     * Links a loan to a transaction by their ids. The two calls below read that link from either
     * side, and a transaction may have no loan.
     */
    suspend fun insertLoanTransaction(loanId: String, transactionId: String)

    fun getLoanTransactionIds(loanId: String): Flow<List<String>>

    suspend fun getLoanIdByTransactionId(transactionId: String): String?
}
