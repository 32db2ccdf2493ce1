package com.fenraro.financemanager.feature.filter

import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.DateRangeType
import com.fenraro.financemanager.core.model.TransactionType

/**
 * The filter row: the current range's label and type, the saved filter choices, which sheet is
 * open, whether the range can be stepped (not for ALL) and whether the range is still loading.
 */
data class FilterState(
    val label: String,
    val dateRangeType: DateRangeType,
    val categories: List<Category>,
    val accounts: List<Account>,
    val transactionTypes: List<TransactionType>,
    val showEditedTransactions: Boolean,
    val showDeletedTransactions: Boolean,
    val showDateFilterSheet: Boolean,
    val showFilterTypeSheet: Boolean,
    val showDateRangeNavigation: Boolean,
    val isLoading: Boolean,
) {
    /** How many filter choices are set: each category, account and type, and each shown status. */
    val selectedFilterCount: Int
        get() = categories.size + accounts.size + transactionTypes.size +
            (if (showEditedTransactions) 1 else 0) + (if (showDeletedTransactions) 1 else 0)
}

sealed class FilterEvent {
    data object MoveBackward : FilterEvent()
    data object MoveForward : FilterEvent()
    data object ShowDateFilter : FilterEvent()
    data object DismissDateFilter : FilterEvent()
    data object ShowFilterType : FilterEvent()
    data object DismissFilterType : FilterEvent()
}
