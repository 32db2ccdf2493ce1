package com.fenraro.financemanager.feature.account.create

/**
 * A UI model for displaying a single interest entry, with all values already formatted as strings.
 */
data class InterestStatUiModel(
    val date: String,
    val interestAmount: String,
    val taxAmount: String,
    val netAmount: String,
    val balanceAtInterest: String,
)
