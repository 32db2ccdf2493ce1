/*
 * Groups one budget's display data: name, color, amounts, progress percent, period type and
 * percentage settings; transactions default to null, so a model can be built without them.
 */
package com.fenraro.financemanager.core.domain.usecase.budget

import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.BudgetPeriodType
import com.fenraro.financemanager.core.model.TransactionUiItem

data class BudgetUiModel(
    val id: String,
    val name: String,
    val progressBarColor: Int,
    val amount: Amount,
    val transactionAmount: Amount,
    val percent: Float,
    val interval: BudgetPeriodType,
    val isPercentage: Boolean,
    val percentageValue: Double,
    val transactions: List<TransactionUiItem>? = null,
)
