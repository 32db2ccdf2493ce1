/*
 * Pairs a numeric amount with an optional preformatted string and an optional currency.
 */
package com.fenraro.financemanager.core.model

data class Amount(
    val amount: Double,
    val amountString: String? = null,
    val currency: Currency? = null
)
