/*
 * Immutable budget list state: a loading flag and the list of budget models.
 */
package com.fenraro.financemanager.feature.budget.list

import com.fenraro.financemanager.core.domain.usecase.budget.BudgetUiModel

data class BudgetState(
    val isLoading: Boolean,
    val budgets: List<BudgetUiModel>
)
