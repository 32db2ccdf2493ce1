/*
 * Units for advance notice: a relative span of hours, days or months, or an exact date.
 */
package com.fenraro.financemanager.core.model

enum class AdvanceNoticeUnit {
    HOURS,
    DAYS,
    MONTHS,
    EXACT_DATE
}
