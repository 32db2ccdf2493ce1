/*
 * Carries one budget's limit, spent and remaining amounts and remaining percentage, plus a
 * category name that may be null.
 */
package com.fenraro.financemanager.core.model

data class BudgetSummary(
    val budgetId: String,
    val budgetName: String,
    val categoryName: String?,
    val limitAmount: Double,
    val spentAmount: Double,
    val remainingAmount: Double,
    val remainingPercentage: Double
)
