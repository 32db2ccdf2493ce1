/*
 * Holds one account's opening and closing balances, with an optional currency.
 */
package com.fenraro.financemanager.core.model

data class AccountSummary(
    val accountId: String,
    val accountName: String,
    val currency: Currency?,
    val openingBalance: Double,
    val closingBalance: Double
)
