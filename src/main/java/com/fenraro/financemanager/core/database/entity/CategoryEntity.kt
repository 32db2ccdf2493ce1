/*
 * Holds one category record as an immutable value. No field has a default, so callers must supply
 * both timestamps.
 */
package com.fenraro.financemanager.core.database.entity

import com.fenraro.financemanager.core.model.CategoryType
import java.util.Date

data class CategoryEntity(
    val id: String,
    val name: String,
    val type: CategoryType,
    val iconBackgroundColor: String,
    val iconName: String,
    val updatedOn: Date,
    val createdOn: Date,
)
