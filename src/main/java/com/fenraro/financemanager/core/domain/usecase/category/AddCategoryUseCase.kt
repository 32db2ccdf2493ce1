/*
 * Adds a category by passing it unchanged to CategoryRepository.addCategory and returning that
 * call's Resource result, with no checks of its own.
 */
package com.fenraro.financemanager.core.domain.usecase.category

import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.repository.CategoryRepository

class AddCategoryUseCase(private val repository: CategoryRepository) {
    suspend operator fun invoke(category: Category): Resource<Boolean> = repository.addCategory(category)
}
