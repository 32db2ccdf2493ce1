/*
 * Turns the selected-category ids stored in settings into a stream of Category objects by
 * resolving each id through the category lookup use case.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.filter.category

import com.fenraro.financemanager.core.domain.usecase.category.FindCategoryByIdUseCase
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.repository.SettingsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetSelectedCategoriesUseCase(
    private val settingsRepository: SettingsRepository,
    private val findCategoryByIdUseCase: FindCategoryByIdUseCase,
) {

    /**
     * Builds a fresh list for every emission of stored ids, keeping their stored order.
     */
    operator fun invoke(): Flow<List<Category>> = settingsRepository.getCategories().map { resources ->
        buildList {
            // A null or empty id collection still emits an empty list.
            if (!resources.isNullOrEmpty()) {
                for (resourceId in resources) {
                    val response = findCategoryByIdUseCase(resourceId)
                    // Ids whose lookup returns an error are skipped, so the list can be shorter
                    // than the stored ids.
                    when (response) {
                        is Resource.Success -> add(response.data)
                        is Resource.Error -> {}
                    }
                }
            }
        }
    }
}
