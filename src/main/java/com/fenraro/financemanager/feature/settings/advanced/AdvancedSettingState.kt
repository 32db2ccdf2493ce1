package com.fenraro.financemanager.feature.settings.advanced

import com.fenraro.financemanager.core.model.AccountUiModel
import com.fenraro.financemanager.core.model.Category

/**
 * defaultIncomeAccount is the default account a new transaction starts with.
 */
data class AdvancedSettingState(
    val allowedAccounts: List<AccountUiModel>,
    val defaultIncomeAccount: AccountUiModel?,
    val incomeCategories: List<Category>,
    val selectedIncomeCategory: Category?,
    val expenseCategories: List<Category>,
    val selectedExpenseCategory: Category?,
    val isProcessing: Boolean,
    val transactionEditLimit: Int = 0,
    val showEditLimitDialog: Boolean = false,
)
