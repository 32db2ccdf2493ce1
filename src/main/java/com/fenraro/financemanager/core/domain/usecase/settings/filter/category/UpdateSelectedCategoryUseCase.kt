/*
 * Stores the given category ids as the settings selection and returns the repository's success or
 * error result as is.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.filter.category

import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.repository.SettingsRepository

class UpdateSelectedCategoryUseCase(private val settingsRepository: SettingsRepository) {
    suspend operator fun invoke(categories: List<String>): Resource<Boolean> =
        settingsRepository.setCategories(categories)
}
