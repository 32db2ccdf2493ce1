/*
 * Checks a budget's fields in order and returns the first broken rule as Resource.Error with an
 * IllegalArgumentException, or Success(true). After the name, only the field matching isPercentage
 * is checked, so a percentage budget with amount 0 passes.
 */
package com.fenraro.financemanager.core.domain.usecase.budget

import com.fenraro.financemanager.core.model.Budget
import com.fenraro.financemanager.core.model.Resource

class CheckBudgetValidateUseCase {
    /**
     * A budget needs a name, and a positive amount, or a percentage above 0 and at most 100.
     */
    suspend operator fun invoke(budget: Budget): Resource<Boolean> = when {
        budget.name.isBlank() -> Resource.Error(IllegalArgumentException("Budget name cannot be empty"))
        budget.isPercentage && (budget.percentageValue <= 0.0 || budget.percentageValue > 100.0) ->
            Resource.Error(IllegalArgumentException("Budget percentage must be between 0 and 100"))
        !budget.isPercentage && budget.amount <= 0.0 ->
            Resource.Error(IllegalArgumentException("Budget amount must be greater than 0"))
        else -> Resource.Success(true)
    }
}
