package com.fenraro.financemanager.core.domain.usecase.transaction

import com.fenraro.financemanager.core.model.DateRangeType

/**
 * The resolved filter settings that [GetTransactionWithFilterUseCase] queries with.
 */
data class FilterValue(
    val dateRangeType: DateRangeType,
    val filterRange: List<Long>,
    val accounts: List<String>,
    val categories: List<String>,
    val transactionTypes: List<Int>,
    val sortOrder: String,
    val sortBy: String,
    val showEdited: Boolean,
    val showDeleted: Boolean,
)
