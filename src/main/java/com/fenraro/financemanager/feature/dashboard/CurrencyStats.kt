/*
 * Holds one currency's income, expense and balance as preformatted strings.
 */
package com.fenraro.financemanager.feature.dashboard

data class CurrencyStats(
    val currencyCode: String,
    val currencySymbol: String,
    val income: String,
    val expense: String,
    val balance: String
)
