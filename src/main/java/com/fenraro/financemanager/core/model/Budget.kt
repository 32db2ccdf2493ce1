/*
 * Describes one budget record: its limit as either a fixed amount or a percentage of a chosen base
 * type, its period type and identifier, the categories and accounts it covers with flags for
 * selecting all of them, plus currency and creation and update dates.
 */
package com.fenraro.financemanager.core.model

import java.util.Date

data class Budget(
    val id: String,
    val name: String = "",
    val amount: Double = 0.0,
    val selectedMonth: String,
    val periodType: BudgetPeriodType = BudgetPeriodType.MONTHLY,
    val periodIdentifier: String = "",
    val isPercentage: Boolean = false,
    val percentageValue: Double = 0.0,
    val percentageBaseType: BudgetPercentageBaseType = BudgetPercentageBaseType.TOTAL_EXPENSE,
    val percentageBaseCategoryId: String = "",
    val categories: List<String>,
    val accounts: List<String>,
    val isAllAccountsSelected: Boolean,
    val isAllCategoriesSelected: Boolean,
    val currencyCode: String,
    val createdOn: Date,
    val updatedOn: Date
)
