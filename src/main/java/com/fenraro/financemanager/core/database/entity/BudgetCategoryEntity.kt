/*
 * Immutable record linking one budgetId to one categoryId, with its own timestamps.
 */
package com.fenraro.financemanager.core.database.entity

import java.util.Date

data class BudgetCategoryEntity(
    val id: String,
    val budgetId: String,
    val categoryId: String,
    val createdOn: Date,
    val updatedOn: Date
)
