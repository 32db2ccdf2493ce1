/*
 * Saves a new loan by passing it unchanged to the loan repository's insert call.
 */
package com.fenraro.financemanager.core.domain.usecase.loan

import com.fenraro.financemanager.core.model.Loan
import com.fenraro.financemanager.core.repository.LoanRepository

class AddLoanUseCase(private val repository: LoanRepository) {
    suspend operator fun invoke(loan: Loan) {
        repository.insertLoan(loan)
    }
}
