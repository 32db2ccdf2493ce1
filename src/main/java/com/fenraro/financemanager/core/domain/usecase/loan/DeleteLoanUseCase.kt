/*
 * Removes a loan in two steps. It first deletes every transaction linked to the loan, then keeps
 * the loan record but marks it deleted with a zero amount.
 */
package com.fenraro.financemanager.core.domain.usecase.loan

import com.fenraro.financemanager.core.model.Loan
import com.fenraro.financemanager.core.model.LoanStatus
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.repository.LoanRepository
import com.fenraro.financemanager.core.repository.TransactionRepository
import kotlinx.coroutines.flow.first

class DeleteLoanUseCase(
    private val loanRepository: LoanRepository,
    private val transactionRepository: TransactionRepository
) {
    suspend operator fun invoke(loan: Loan) {
        // 1. Get the associated transaction IDs and delete them
        val transactionIds = loanRepository.getLoanTransactionIds(loan.id).first()
        // Any transaction whose lookup does not return Resource.Success is skipped, so one missing
        // transaction does not stop deletion of the rest.
        transactionIds.forEach { txId ->
            val txResource = transactionRepository.findTransactionById(txId)
            if (txResource is Resource.Success) {
                transactionRepository.deleteTransaction(txResource.data)
            }
        }

        // 2. Soft delete the loan by setting amount to 0 and status to DELETED.
        val softDeletedLoan = loan.copy(
            amount = loan.amount.copy(amount = 0.0),
            status = LoanStatus.DELETED
        )
        // This is an update, not a delete, so the loan record stays readable with status DELETED.
        loanRepository.updateLoan(softDeletedLoan)
    }
}
