package com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange

import com.fenraro.financemanager.core.model.DateRangeType

import kotlin.time.Instant

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

fun getCustomDateRangeType(
    startTimestamp: Long,
    endTimestamp: Long
): DateRangeType {
    // Check if the range spans at most 1 day
    // Consider inclusive day range (e.g. start: 12:00AM, end: 11:59PM) 
    // When startTimeFrame == endTimeFrame, it means a range of 1 day
    val oneDayInMillis = 24 * 60 * 60 * 1000L

    // Calculate the difference between endTimestamp and startTimestamp
    val diff = endTimestamp - startTimestamp
    // Rounded up to whole days, so a span of 86_399_999 ms and one of 86_400_000 ms both count
    // as 1, and a span one millisecond short of two days counts as 2.
    val days = (diff + oneDayInMillis - 1) / oneDayInMillis

    // A day ending at 23:59:59.999 and a day ending at the next midnight both count as TODAY.
    if (days == 0L || days == 1L) {
        return DateRangeType.TODAY
    }
    // Likewise 6 days 23:59:59.999 and a full 7 days both give 7.
    if (days == 7L) {
        return DateRangeType.THIS_WEEK
    }

    val startInstant = Instant.fromEpochMilliseconds(startTimestamp)
    val endInstant = Instant.fromEpochMilliseconds(endTimestamp)

    // Calendar fields are always read in UTC, not in the device time zone.
    val isStartOfMonth = startInstant
        .toLocalDateTime(TimeZone.UTC).dayOfMonth == 1

    // Month and year ranges are only recognised when the start falls on day 1.
    if (isStartOfMonth) {
        // Day following the end of the range
        val nextDayAfterEnd = endInstant
            .plus(1, DateTimeUnit.DAY, TimeZone.UTC)
            .toLocalDateTime(TimeZone.UTC)

        // Check if range is exactly 1 month — 1 full calendar month from start
        val expectedNextMonth = startInstant
            .plus(1, DateTimeUnit.MONTH, TimeZone.UTC)
            .toLocalDateTime(TimeZone.UTC)

        // Only the date fields are compared, so the end's time of day is ignored. For example, Mar
        // 1 to Mar 31: the day after the end is Apr 1, which equals start plus one month.
        if (expectedNextMonth.month == nextDayAfterEnd.month &&
            expectedNextMonth.year == nextDayAfterEnd.year &&
            expectedNextMonth.dayOfMonth == nextDayAfterEnd.dayOfMonth
        ) {
            return DateRangeType.THIS_MONTH
        }

        // Check if range is exactly 1 year — 1 full calendar year from start
        val expectedNextYear = startInstant
            .plus(1, DateTimeUnit.YEAR, TimeZone.UTC)
            .toLocalDateTime(TimeZone.UTC)

        // For example, Jan 1 to Dec 31: the day after the end is Jan 1 of the next year.
        if (
            expectedNextYear.month == nextDayAfterEnd.month &&
            expectedNextYear.year == nextDayAfterEnd.year &&
            expectedNextYear.dayOfMonth == nextDayAfterEnd.dayOfMonth
        ) {
            return DateRangeType.THIS_YEAR
        }
    }

    return DateRangeType.CUSTOM
}

/**
 * Moves back one calendar frame in UTC. CUSTOM and any unlisted type are returned unchanged.
 */
fun Instant.minusRespectiveFrame(dateRangeType: DateRangeType): Instant {
    return when (dateRangeType) {
        DateRangeType.THIS_MONTH -> this.minus(
            value = 1,
            unit = DateTimeUnit.MONTH,
            timeZone = TimeZone.UTC
        )

        DateRangeType.TODAY -> this.minus(
            value = 1,
            unit = DateTimeUnit.DAY,
            timeZone = TimeZone.UTC
        )

        DateRangeType.THIS_WEEK, DateRangeType.LAST_7_DAYS -> this.minus(
            value = 1,
            unit = DateTimeUnit.WEEK,
            timeZone = TimeZone.UTC
        )

        DateRangeType.THIS_YEAR -> this.minus(
            value = 1,
            unit = DateTimeUnit.YEAR,
            timeZone = TimeZone.UTC
        )

        else -> {
            this
        }
    }
}

/**
 * Mirror of minusRespectiveFrame, moving forward by the same frames.
 */
fun Instant.plusRespectiveFrame(dateRangeType: DateRangeType): Instant {
    return when (dateRangeType) {
        DateRangeType.THIS_MONTH -> this.plus(
            value = 1,
            unit = DateTimeUnit.MONTH,
            timeZone = TimeZone.UTC
        )

        DateRangeType.TODAY -> this.plus(
            value = 1,
            unit = DateTimeUnit.DAY,
            timeZone = TimeZone.UTC
        )

        DateRangeType.THIS_WEEK, DateRangeType.LAST_7_DAYS -> this.plus(
            value = 1,
            unit = DateTimeUnit.WEEK,
            timeZone = TimeZone.UTC
        )

        DateRangeType.THIS_YEAR -> this.plus(
            value = 1,
            unit = DateTimeUnit.YEAR,
            timeZone = TimeZone.UTC
        )

        else -> {
            this
        }
    }
}
