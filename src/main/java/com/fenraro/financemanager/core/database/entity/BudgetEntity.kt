/*
 * Holds one budget record as an immutable value. Callers may omit the name, period, percentage
 * settings and currency, but must supply id, selectedMonth, amount, both all-selected flags and
 * both timestamps.
 */
package com.fenraro.financemanager.core.database.entity

import com.fenraro.financemanager.core.model.BudgetPercentageBaseType
import com.fenraro.financemanager.core.model.BudgetPeriodType
import java.util.Date

/**
 * By default a budget is not a percentage budget, is monthly, is in USD, and uses TOTAL_EXPENSE as
 * its percentage base.
 */
data class BudgetEntity(
    val id: String,
    val name: String = "",
    val selectedMonth: String,
    val amount: Double,
    val periodType: BudgetPeriodType = BudgetPeriodType.MONTHLY,
    val periodIdentifier: String = "",
    val isPercentage: Boolean = false,
    val percentageValue: Double = 0.0,
    val percentageBaseType: BudgetPercentageBaseType = BudgetPercentageBaseType.TOTAL_EXPENSE,
    val percentageBaseCategoryId: String = "",
    val isAllAccountsSelected: Boolean,
    val isAllCategoriesSelected: Boolean,
    val currencyCode: String = "USD",
    val createdOn: Date,
    val updatedOn: Date
)
