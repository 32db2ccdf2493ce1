/*
 * Forwards the Date bounds to the date-range repository as given, without checking how many bounds
 * there are or what order they are in.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange

import com.fenraro.financemanager.core.repository.DateRangeFilterRepository
import java.util.Date

class SetDateRangesUseCase(
    private val dateRangeFilterRepository: DateRangeFilterRepository
) {
    /**
     * Stores [start, end] as the custom range bounds.
     */
    suspend operator fun invoke(dateRanges: List<Date>) {
        dateRangeFilterRepository.setDateRanges(dateRanges)
    }
}
