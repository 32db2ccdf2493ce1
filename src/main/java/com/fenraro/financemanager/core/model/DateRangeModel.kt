/*
 * Pairs a named, described date range type with a list of Long range values.
 */
package com.fenraro.financemanager.core.model

data class DateRangeModel(
    val name: String,
    val description: String,
    val type: DateRangeType,
    val dateRanges: List<Long>
)
