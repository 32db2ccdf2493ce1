/*
 * Declares how categories are stored and read. Both the list and a single category come in two
 * forms: a Flow to observe and a one-shot suspend call wrapped in a Resource.
 */
package com.fenraro.financemanager.core.repository

import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.Resource
import kotlinx.coroutines.flow.Flow

interface CategoryRepository {
    fun getCategories(): Flow<List<Category>>

    /**
     * The element type is nullable, so collectors must handle a missing category; findCategory
     * reports the same case through its Resource instead.
     */
    fun findCategoryFlow(categoryId: String): Flow<Category?>

    suspend fun getAllCategory(): Resource<List<Category>>

    suspend fun findCategory(categoryId: String): Resource<Category>

    suspend fun addCategory(category: Category): Resource<Boolean>

    suspend fun updateCategory(category: Category): Resource<Boolean>

    suspend fun deleteCategory(category: Category): Resource<Boolean>
}
