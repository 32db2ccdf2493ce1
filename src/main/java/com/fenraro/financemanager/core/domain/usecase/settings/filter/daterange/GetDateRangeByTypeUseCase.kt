/*
 * Suspending use case that turns a DateRangeType into its DateRangeModel by asking the date range
 * filter repository, adding no logic of its own.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange

import com.fenraro.financemanager.core.model.DateRangeModel
import com.fenraro.financemanager.core.model.DateRangeType
import com.fenraro.financemanager.core.repository.DateRangeFilterRepository

class GetDateRangeByTypeUseCase(
    private val dateRangeFilterRepository: DateRangeFilterRepository
) {
    suspend operator fun invoke(type: DateRangeType): DateRangeModel {
        return dateRangeFilterRepository.getDateRangeFilterTypeString(type)
    }
}
