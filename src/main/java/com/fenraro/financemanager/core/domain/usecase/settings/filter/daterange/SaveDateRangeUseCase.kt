/*
 * Writes the range type first and then its bounds through SetDateRangesUseCase, in that order. It
 * returns nothing and checks neither write.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange

import com.fenraro.financemanager.core.model.DateRangeType
import com.fenraro.financemanager.core.repository.DateRangeFilterRepository
import java.util.Date

class SaveDateRangeUseCase(
    private val dateRangeFilterRepository: DateRangeFilterRepository,
    private val setDateRangesUseCase: SetDateRangesUseCase,
) {
    /**
     * Stores the chosen range type and its bounds.
     */
    suspend operator fun invoke(type: DateRangeType, dateRanges: List<Date>) {
        dateRangeFilterRepository.setDateRangeFilterType(type)
        setDateRangesUseCase(dateRanges)
    }
}
