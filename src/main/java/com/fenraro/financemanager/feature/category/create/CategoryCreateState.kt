package com.fenraro.financemanager.feature.category.create

import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.TextFieldValue

/**
 * The form of the create/edit page. showDeleteButton is set only when an existing category is
 * edited.
 */
data class CategoryCreateState(
    val name: TextFieldValue<String>,
    val color: TextFieldValue<String>,
    val icon: TextFieldValue<String>,
    val type: TextFieldValue<CategoryType>,
    val showDeleteDialog: Boolean,
    val showDeleteButton: Boolean,
    val customColors: List<String> = emptyList(),
)
