package com.fenraro.financemanager.core.data.dto

import com.google.gson.annotations.SerializedName

/**
 * The currency of one entry of the shipped country list.
 */
data class CurrencyResponseDto(
    @SerializedName("symbol") val symbol: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("code") val code: String?,
)
