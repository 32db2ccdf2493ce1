/*
 * Holds the stored category model and the aggregates built from it: per-category totals with their
 * share, the state for one category type, and a plain summary with a raw total.
 */
package com.fenraro.financemanager.core.model

import java.util.Date

data class Category(
    val id: String,
    val name: String,
    val type: CategoryType,
    val storedIcon: StoredIcon,
    val createdOn: Date,
    val updatedOn: Date,
)

/**
 * percent runs from 0 to 100 as a Float, amount holds the formatted sum, and transactions are the
 * rows behind that sum.
 */
data class CategoryTransaction(
    val category: Category,
    val percent: Float,
    val amount: Amount,
    val transactions: List<Transaction> = emptyList(),
)

/**
 * totalAmount is the sum over all rows, and pieChartData has one slice per row, in the same order.
 */
data class CategoryTransactionState(
    val categoryType: CategoryType,
    val categoryTransactions: List<CategoryTransaction>,
    val totalAmount: Amount,
    val pieChartData: List<PieChartData>,
)

/**
 * Unlike CategoryTransaction, totalAmount here is an unformatted Double.
 */
data class CategorySummary(
    val categoryId: String,
    val categoryName: String,
    val categoryType: CategoryType,
    val totalAmount: Double,
)
