/*
 * Reads the stored bounds for the given type, computes the next window and writes it back. It then
 * marks the filter as CUSTOM, so later reads use exactly those bounds. A CUSTOM type is first
 * passed to getCustomDateRangeType with the current bounds, which may map it to a calendar type.
 * Only if the type stays CUSTOM is the raw length of the range used.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange

import com.fenraro.financemanager.core.common.utils.toCompleteDate
import com.fenraro.financemanager.core.model.DateRangeType
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.repository.DateRangeFilterRepository

import kotlin.time.Instant

/**
 * Mirror of [MoveDateRangeBackwardUseCase]: shifts the range forward by its calendar frame, or by
 * its own length for a custom range, and stores it as CUSTOM.
 */
class MoveDateRangeForwardUseCase(
    private val dateRangeFilterRepository: DateRangeFilterRepository
) {

    suspend operator fun invoke(type: DateRangeType): Resource<Boolean> {

        val dateRangeModel = dateRangeFilterRepository.getDateRangeFilterTypeString(type)

        // dateRanges must hold at least two epoch-millisecond values, start first and then end.
        val startTime = Instant.fromEpochMilliseconds(dateRangeModel.dateRanges[0])
        val endTime = Instant.fromEpochMilliseconds(dateRangeModel.dateRanges[1])

        val resolvedType = if (type == DateRangeType.CUSTOM) {
            getCustomDateRangeType(
                startTimestamp = dateRangeModel.dateRanges[0],
                endTimestamp = dateRangeModel.dateRanges[1]
            )
        } else {
            type
        }

        val nextStartTime: Instant
        val nextEndTime: Instant

        if (resolvedType == DateRangeType.CUSTOM) {
            // For a range from 1000 to 4000 ms the length is 3000, so the next range runs from
            // 4000 to 7000. The new start equals the old end, so the two windows share that
            // instant.
            val duration = endTime.toEpochMilliseconds() - startTime.toEpochMilliseconds()
            nextStartTime =
                Instant.fromEpochMilliseconds(startTime.toEpochMilliseconds() + duration)
            nextEndTime = Instant.fromEpochMilliseconds(endTime.toEpochMilliseconds() + duration)
        } else {
            nextStartTime = startTime.plusRespectiveFrame(resolvedType)
            // The end is one millisecond before a second application of plusRespectiveFrame. The
            // stored window therefore stops just short of where the following window starts.
            nextEndTime = Instant.fromEpochMilliseconds(nextStartTime.plusRespectiveFrame(resolvedType).toEpochMilliseconds() - 1)
        }

        dateRangeFilterRepository.setDateRanges(
            listOf(
                nextStartTime.toEpochMilliseconds().toCompleteDate(),
                nextEndTime.toEpochMilliseconds().toCompleteDate()
            )
        )
        // The type is written after the bounds, and it is written as CUSTOM even for calendar
        // types. Success(true) is returned without inspecting either write.
        dateRangeFilterRepository.setDateRangeFilterType(DateRangeType.CUSTOM)

        return Resource.Success(true)
    }
}
