/*
 * Finds which loan a transaction belongs to through a suspending repository lookup by transaction
 * id.
 */
package com.fenraro.financemanager.core.domain.usecase.loan

import com.fenraro.financemanager.core.repository.LoanRepository

class GetLoanIdByTransactionIdUseCase(private val repository: LoanRepository) {
    suspend operator fun invoke(transactionId: String) = repository.getLoanIdByTransactionId(transactionId)
}
