package com.fenraro.financemanager.core.data.repository

import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.model.CurrencyPosition

private const val DEFAULT_CURRENCY_SYMBOL = "$"
private const val DEFAULT_CURRENCY_NAME: String = "US Dollars"
private const val DEFAULT_CURRENCY_CODE = "USD"
private const val MINUS_SYMBOL = "-"


/**
 * Default currency built from the constants above; its position is SUFFIX even with the "$"
 * symbol.
 */
val defaultCurrency = Currency(
    symbol = DEFAULT_CURRENCY_SYMBOL,
    name = DEFAULT_CURRENCY_NAME,
    currencyPosition = CurrencyPosition.SUFFIX,
    code = DEFAULT_CURRENCY_CODE,
)
