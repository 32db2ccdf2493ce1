/*
 * Suspending use case that asks the date range filter repository which GroupType transactions are
 * grouped by for the given DateRangeType.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange

import com.fenraro.financemanager.core.model.DateRangeType
import com.fenraro.financemanager.core.model.GroupType
import com.fenraro.financemanager.core.repository.DateRangeFilterRepository

class GetTransactionGroupTypeUseCase(
    private val dateRangeFilterRepository: DateRangeFilterRepository
) {
    suspend operator fun invoke(dateRangeType: DateRangeType): GroupType {
        return dateRangeFilterRepository.getTransactionGroupType(dateRangeType)
    }
}
