/*
 * Holds the category list screen's state and the tabs it can show, where each tab pairs a category
 * type with its title resource.
 */
package com.fenraro.financemanager.feature.category.list

import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.feature.category.R

/**
 * categories holds every category, filteredCategories those of the selected tab.
 */
data class CategoryListState(
    val categories: List<Category>,
    val filteredCategories: List<Category>,
    val selectedTab: CategoryTabItems,
    val tabs: List<CategoryTabItems>,
)

/**
 * The order of the entries sets the order of the tabs on screen.
 */
enum class CategoryTabItems(val type: CategoryType, val titleRes: Int) {
    Expense(CategoryType.EXPENSE, R.string.expense),
    Income(CategoryType.INCOME, R.string.income),
}
