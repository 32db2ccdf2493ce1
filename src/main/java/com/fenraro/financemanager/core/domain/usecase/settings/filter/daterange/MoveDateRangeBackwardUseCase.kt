/*
 * Shifts the stored date range one step into the past and saves it as CUSTOM. A CUSTOM range is
 * first matched to a calendar frame through getCustomDateRangeType; the range then steps back by
 * that frame or by its own length.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange

import com.fenraro.financemanager.core.common.utils.toCompleteDate
import com.fenraro.financemanager.core.model.DateRangeType
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.repository.DateRangeFilterRepository

import kotlin.time.Instant

class MoveDateRangeBackwardUseCase(
    private val dateRangeFilterRepository: DateRangeFilterRepository
) {

    suspend operator fun invoke(type: DateRangeType): Resource<Boolean> {

        val dateRangeModel = dateRangeFilterRepository.getDateRangeFilterTypeString(type)

        // dateRanges must hold at least two entries, start then end in epoch milliseconds; with
        // fewer entries, the index access throws.
        val startTime = Instant.fromEpochMilliseconds(dateRangeModel.dateRanges[0])
        val endTime = Instant.fromEpochMilliseconds(dateRangeModel.dateRanges[1])

        // A CUSTOM range whose bounds match a day, week, month or year is shifted by that calendar
        // frame. For example, Mar 1–Mar 31 moves to Feb 1–Feb 28: the new range ends just before
        // the old one began.
        val resolvedType = if (type == DateRangeType.CUSTOM) {
            getCustomDateRangeType(
                startTimestamp = dateRangeModel.dateRanges[0],
                endTimestamp = dateRangeModel.dateRanges[1]
            )
        } else {
            type
        }

        val backStartTime: Instant
        val backEndTime: Instant

        if (resolvedType == DateRangeType.CUSTOM) {
            // same duration shift
            val duration = endTime.toEpochMilliseconds() - startTime.toEpochMilliseconds()
            // Example: start 1000 and end 4000 give a duration of 3000 and a new range of -2000 to
            // 1000, so the new end equals the old start.
            backStartTime =
                Instant.fromEpochMilliseconds(startTime.toEpochMilliseconds() - duration)
            backEndTime = Instant.fromEpochMilliseconds(endTime.toEpochMilliseconds() - duration)
        } else {
            backStartTime = startTime.minusRespectiveFrame(resolvedType)
            // The new range ends one millisecond before the old start, so it does not overlap the
            // old range.
            backEndTime = Instant.fromEpochMilliseconds(startTime.toEpochMilliseconds() - 1)
        }

        dateRangeFilterRepository.setDateRanges(
            listOf(
                backStartTime.toEpochMilliseconds().toCompleteDate(),
                backEndTime.toEpochMilliseconds().toCompleteDate()
            )
        )
        // Since the type is saved as CUSTOM, the next backward move matches the frame again from
        // the stored bounds.
        dateRangeFilterRepository.setDateRangeFilterType(DateRangeType.CUSTOM)

        return Resource.Success(true) // Success flag
    }
}
