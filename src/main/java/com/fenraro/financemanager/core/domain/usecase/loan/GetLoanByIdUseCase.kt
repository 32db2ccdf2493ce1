/*
 * Looks up one loan by its id by delegating to the repository.
 */
package com.fenraro.financemanager.core.domain.usecase.loan

import com.fenraro.financemanager.core.repository.LoanRepository

class GetLoanByIdUseCase(private val repository: LoanRepository) {
    operator fun invoke(id: String) = repository.getLoanById(id)
}
