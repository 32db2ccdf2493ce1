/*
 * Bundles one snapshot of analysis figures: per-category counts, Amount sums and percentage shares
 * for income, expense, loan and transfer, plus nullable income and expense trend percentages with
 * their labels and a list of suggestion strings.
 */
package com.fenraro.financemanager.feature.analysis

import com.fenraro.financemanager.core.model.Amount

/**
 * Amounts, shares and loan and transfer counts default to zero; the three main counts, trends,
 * labels and suggestions are required.
 */
data class AnalysisStats(
    val totalTransactions: Int,
    val incomeCount: Int,
    val expenseCount: Int,
    val loanCount: Int = 0,
    val transferCount: Int = 0,
    val totalAmount: Amount = Amount(0.0),
    val incomeAmount: Amount = Amount(0.0),
    val expenseAmount: Amount = Amount(0.0),
    val loanAmount: Amount = Amount(0.0),
    val transferAmount: Amount = Amount(0.0),
    val incomeCountPercent: Double = 0.0,
    val expenseCountPercent: Double = 0.0,
    val loanCountPercent: Double = 0.0,
    val transferCountPercent: Double = 0.0,
    val incomeAmountPercent: Double = 0.0,
    val expenseAmountPercent: Double = 0.0,
    val loanAmountPercent: Double = 0.0,
    val transferAmountPercent: Double = 0.0,
    val incomeTrendPercent: Double?,
    val expenseTrendPercent: Double?,
    val incomeTrendLabel: String,
    val expenseTrendLabel: String,
    val previousPeriodLabel: String,
    val suggestions: List<String>
)
