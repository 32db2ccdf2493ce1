/*
 * Use case that fetches every stored date range from the date range filter repository in one
 * suspending call.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange

import com.fenraro.financemanager.core.repository.DateRangeFilterRepository

class GetAllDateRangeUseCase(
    private val dateRangeFilterRepository: DateRangeFilterRepository
) {
    suspend operator fun invoke() = dateRangeFilterRepository.getAllDateRanges()
}
