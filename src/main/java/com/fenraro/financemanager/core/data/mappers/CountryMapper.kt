/*
 * Turns network response DTOs for countries and currencies into domain models, replacing missing
 * text fields with empty strings.
 */
package com.fenraro.financemanager.core.data.mappers

import com.fenraro.financemanager.core.data.dto.CountryResponseDto
import com.fenraro.financemanager.core.data.dto.CurrencyResponseDto
import com.fenraro.financemanager.core.model.Country
import com.fenraro.financemanager.core.model.Currency

fun CountryResponseDto.toDomainModel(): Country? {
    // A country with no currency data yields null instead of a Country with a blank currency.
    val currency = currencyResponseDto?.toDomainModel() ?: return null
    return Country(
        name = name ?: "",
        countryCode = countryCode ?: "",
        currencyCode = currencyCode ?: "",
        currency = currency
    )
}

/**
 * No position is passed, so the Currency constructor's default is used.
 */
fun CurrencyResponseDto.toDomainModel(): Currency {
    return Currency(
        symbol = symbol ?: "",
        name = name ?: "",
        code = code ?: ""
    )
}
