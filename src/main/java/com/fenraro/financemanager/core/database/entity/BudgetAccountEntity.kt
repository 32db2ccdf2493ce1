/*
 * Immutable record linking one budgetId to one accountId, with its own timestamps.
 */
package com.fenraro.financemanager.core.database.entity

import java.util.Date

data class BudgetAccountEntity(
    val id: String,
    val budgetId: String,
    val accountId: String,
    val createdOn: Date,
    val updatedOn: Date
)
