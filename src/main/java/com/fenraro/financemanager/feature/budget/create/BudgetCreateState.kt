package com.fenraro.financemanager.feature.budget.create

import com.fenraro.financemanager.core.model.AccountUiModel
import com.fenraro.financemanager.core.model.BudgetPeriodType
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.TextFieldValue

/**
 * The budget form. selectedMonth is "MMMM yyyy", as Budget.selectedMonth keeps it. The selected
 * lists start as every account and category, which "all" stands for.
 */
data class BudgetCreateState(
    val name: TextFieldValue<String>,
    val amount: TextFieldValue<String>,
    val period: TextFieldValue<BudgetPeriodType>,
    val selectedMonth: String,
    val accounts: List<AccountUiModel> = emptyList(),
    val selectedAccounts: List<AccountUiModel> = emptyList(),
    val isAllAccountsSelected: Boolean = true,
    val categories: List<Category> = emptyList(),
    val selectedCategories: List<Category> = emptyList(),
    val isAllCategoriesSelected: Boolean = true,
    val isEditing: Boolean = false,
    val dialog: BudgetCreateDialog? = null,
)

/**
 * The picker open over the form.
 */
enum class BudgetCreateDialog { MONTH, ACCOUNTS, CATEGORIES }
