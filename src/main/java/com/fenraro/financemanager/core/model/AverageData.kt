/*
 * Groups average amounts, held as strings, per day, week and month, with one set for the monthly
 * span and one for the yearly span.
 */
package com.fenraro.financemanager.core.model

data class AverageData(
    val perDay: String,
    val perWeek: String,
    val perMonth: String
)

data class WholeAverageData(
    val monthlyData: AverageData,
    val yearlyData: AverageData
)
