package com.fenraro.financemanager.core.model

/**
 * Stored by ordinal: append new entries at the end.
 */
enum class CategoryType {
    EXPENSE,
    INCOME,
    LOAN,
}

fun CategoryType.isExpense() = this == CategoryType.EXPENSE
