/*
 * Validates a budget with the injected check use case and stores it through the repository only
 * when that check succeeds.
 */
package com.fenraro.financemanager.core.domain.usecase.budget

import com.fenraro.financemanager.core.model.Budget
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.repository.BudgetRepository

class AddBudgetUseCase(
    private val repository: BudgetRepository,
    private val checkBudgetValidateUseCase: CheckBudgetValidateUseCase,
) {
    suspend operator fun invoke(budget: Budget): Resource<Boolean> {
        // A failed check is returned unchanged, so nothing is stored; on success the check's value
        // is dropped and the caller gets the repository's own result.
        return when (val checkResult = checkBudgetValidateUseCase(budget)) {
            is Resource.Error -> checkResult
            is Resource.Success -> repository.addBudget(budget)
        }
    }
}
