/*
 * Holds income, expense and balance as strings, each empty by default.
 */
package com.fenraro.financemanager.core.model

data class ExpenseFlowState(
    val income: String = "",
    val expense: String = "",
    val balance: String = ""
)
