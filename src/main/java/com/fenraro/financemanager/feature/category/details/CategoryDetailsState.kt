package com.fenraro.financemanager.feature.category.details

import com.fenraro.financemanager.core.model.CategoryTransaction
import com.fenraro.financemanager.core.model.TransactionUiItem

/**
 * The category with its total and share of its type, and its transactions as rows.
 */
data class CategoryDetailsState(
    val categoryTransaction: CategoryTransaction,
    val transactions: List<TransactionUiItem>,
)
