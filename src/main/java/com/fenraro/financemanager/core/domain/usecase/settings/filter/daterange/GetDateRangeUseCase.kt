/*
 * Streams the selected filter's DateRangeModel, looking it up again through
 * GetDateRangeByTypeUseCase whenever the stored type or time frame changes.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange

import com.fenraro.financemanager.core.model.DateRangeModel
import com.fenraro.financemanager.core.repository.DateRangeFilterRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class GetDateRangeUseCase(
    private val getDateRangeByTypeUseCase: GetDateRangeByTypeUseCase,
    private val dateRangeFilterRepository: DateRangeFilterRepository
) {
    operator fun invoke(): Flow<DateRangeModel> {
        // The time frame value is discarded and only triggers a fresh lookup; combine emits
        // nothing until both flows have emitted once.
        return dateRangeFilterRepository
            .getDateRangeFilterType()
            .combine(dateRangeFilterRepository.getDateRangeTimeFrame()) { type, _ ->
                getDateRangeByTypeUseCase.invoke(type)
            }
    }
}
