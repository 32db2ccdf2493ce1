/*
 * Seven date range kinds; isCustom is true only for CUSTOM.
 */
package com.fenraro.financemanager.core.model

enum class DateRangeType {
    TODAY,
    THIS_WEEK,
    THIS_MONTH,
    THIS_YEAR,
    LAST_7_DAYS,
    ALL,
    CUSTOM
}

fun DateRangeType.isCustom() = this == DateRangeType.CUSTOM
