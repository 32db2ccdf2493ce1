/*
 * Holds a currency's code, display name, symbol and an integer position, all required.
 */
package com.fenraro.financemanager.core.database.entity

data class CurrencyEntity(
    val code: String,
    val name: String,
    val symbol: String,
    val position: Int
)
