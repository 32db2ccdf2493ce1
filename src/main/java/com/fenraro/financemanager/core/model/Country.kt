/*
 * Pairs a country's name and code with its currency code and Currency value.
 */
package com.fenraro.financemanager.core.model

data class Country(
    val name: String,
    val countryCode: String,
    val currencyCode: String,
    val currency: Currency,
)
