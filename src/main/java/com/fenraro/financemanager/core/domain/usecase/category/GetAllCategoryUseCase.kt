/*
 * Hands out the repository's category flow directly; collectors see whatever
 * CategoryRepository.getCategories emits.
 */
package com.fenraro.financemanager.core.domain.usecase.category

import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.repository.CategoryRepository
import kotlinx.coroutines.flow.Flow

class GetAllCategoryUseCase(private val repository: CategoryRepository) {
    operator fun invoke(): Flow<List<Category>> = repository.getCategories()
}
