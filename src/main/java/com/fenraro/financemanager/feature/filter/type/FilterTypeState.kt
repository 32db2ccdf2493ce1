package com.fenraro.financemanager.feature.filter.type

import com.fenraro.financemanager.core.model.AccountUiModel
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.TransactionType

/**
 * The filter sheet: what can be chosen and what is chosen. sortBy is "DATE" or "AMOUNT",
 * sortOrder "ASC" or "DESC".
 */
data class FilterTypeState(
    val availableCategories: List<Category>,
    val selectedCategories: List<Category>,
    val availableAccounts: List<AccountUiModel>,
    val selectedAccounts: List<AccountUiModel>,
    val availableTransactionTypes: List<TransactionType>,
    val selectedFilterTypes: List<TransactionType>,
    val showEdited: Boolean = false,
    val showDeleted: Boolean = false,
    val sortBy: String = "DATE",
    val sortOrder: String = "DESC",
)
