/*
 * Lists each action the filter type screen reports through onAction: choosing categories,
 * accounts, transaction types and sort options, toggling edited or deleted entries, clearing all
 * filters and saving.
 */
package com.fenraro.financemanager.feature.filter.type

import com.fenraro.financemanager.core.model.AccountUiModel
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.TransactionType

/**
 * Defines user actions on the Filter Type Selection screen.
 */
sealed class FilterTypeAction {
    data class SelectCategory(val category: Category) : FilterTypeAction()
    data class SelectAccount(val account: AccountUiModel) : FilterTypeAction()
    data class ToggleShowEdited(val show: Boolean) : FilterTypeAction()
    data class ToggleShowDeleted(val show: Boolean) : FilterTypeAction()
    data class SelectTransactionType(val transactionType: TransactionType) : FilterTypeAction()
    /**
     * Sort field and order arrive as plain strings, so their allowed values are not enforced here.
     */
    data class SelectSortBy(val sortBy: String) : FilterTypeAction()
    data class SelectSortOrder(val order: String) : FilterTypeAction()
    data object ClearAll : FilterTypeAction()
    data object SaveChanges : FilterTypeAction()
}
