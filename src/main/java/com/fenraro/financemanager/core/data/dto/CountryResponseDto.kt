package com.fenraro.financemanager.core.data.dto

import com.google.gson.annotations.SerializedName

/**
 * One entry of the shipped country list (assets/countries.json).
 */
data class CountryResponseDto(
    @SerializedName("name") val name: String?,
    @SerializedName("countryCode") val countryCode: String?,
    @SerializedName("currencyCode") val currencyCode: String?,
    @SerializedName("currency") val currencyResponseDto: CurrencyResponseDto?,
)
