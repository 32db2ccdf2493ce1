/*
 * Exposes the repository's stream of all loans with no filtering or mapping.
 */
package com.fenraro.financemanager.core.domain.usecase.loan

import com.fenraro.financemanager.core.repository.LoanRepository

class GetAllLoansUseCase(private val repository: LoanRepository) {
    operator fun invoke() = repository.getAllLoans()
}
