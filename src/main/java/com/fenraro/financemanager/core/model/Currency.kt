/*
 * Describes a currency by symbol, name, placement and optional plural, native symbol and code, and
 * formats it for display.
 */
package com.fenraro.financemanager.core.model

data class Currency(
    val symbol: String,
    val name: String,
    val position: CurrencyPosition = CurrencyPosition.PREFIX,
    val namePlural: String = "",
    val nativeSymbol: String = "",
    val code: String = "",
)

fun CurrencyPosition.isPrefix() = this == CurrencyPosition.PREFIX

fun Currency.toDisplayValue() =
    if (this.code.isNotBlank())
        /**
         * For code "USD" and symbol "$" this gives "USD($)"; a blank code gives just "($)".
         */
        this.code + "(${this.symbol})"
    else
        "(${this.symbol})"
