/*
 * Lists the bases a percentage budget can refer to; Budget defaults to TOTAL_EXPENSE.
 */
package com.fenraro.financemanager.core.model

enum class BudgetPercentageBaseType {
    TOTAL_INCOME,
    TOTAL_EXPENSE,
    SPECIFIC_CATEGORY
}
