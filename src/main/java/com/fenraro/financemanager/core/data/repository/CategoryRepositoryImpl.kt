/*
 * Adapts a CategoryDao to the CategoryRepository contract, turning database entities into domain
 * Category objects and back through the mapper extension functions. The two Flow methods re-map
 * each DAO emission as it arrives. Each suspend method makes one DAO call on the injected io
 * dispatcher and reports the outcome as Resource.Success or Resource.Error rather than throwing.
 * The class keeps no state besides its two constructor dependencies.
 */
package com.fenraro.financemanager.core.data.repository

import com.fenraro.financemanager.core.common.utils.AppCoroutineDispatchers
import com.fenraro.financemanager.core.data.mappers.toDomainModel
import com.fenraro.financemanager.core.data.mappers.toEntityModel
import com.fenraro.financemanager.core.database.dao.CategoryDao
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.repository.CategoryRepository

import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class CategoryRepositoryImpl(
    private val categoryDao: CategoryDao,
    private val dispatchers: AppCoroutineDispatchers
) : CategoryRepository {

    /**
     * A null list emitted by the DAO becomes an empty list, so collectors always get a non-null
     * list.
     */
    override fun getCategories(): Flow<List<Category>> = categoryDao.getCategories().map { it?.map { entity ->
        entity.toDomainModel()
    } ?: emptyList() }

    /**
     * When no row matches, the DAO's null passes through as a null Category.
     */
    override fun findCategoryFlow(categoryId: String): Flow<Category?> = categoryDao.findByIdFlow(categoryId).map { it?.toDomainModel() }

    override suspend fun getAllCategory(): Resource<List<Category>> = withContext(dispatchers.io){
        try {
            val response = categoryDao.getAllValues()
            if (response != null){
                Resource.Success(response.map { it.toDomainModel() })
            }else{
                // A null result is reported as an error holding a KotlinNullPointerException, not
                // as an empty success.
                Resource.Error(KotlinNullPointerException());
            }
        }catch (exception:java.lang.Exception){
            Resource.Error(exception)
        }
    }

    override suspend fun findCategory(categoryId: String): Resource<Category> = withContext(dispatchers.io){
        try {
            val response = categoryDao.findById(categoryId)
            if (response != null) {
                Resource.Success(response.toDomainModel())
            }else{
                // A missing category becomes an error, so callers cannot tell it apart from a
                // thrown exception except by the exception type.
                Resource.Error(KotlinNullPointerException())
            }
        }catch (exception: java.lang.Exception){
            Resource.Error(exception)
        }
    }

    override suspend fun addCategory(category: Category): Resource<Boolean> = withContext(dispatchers.io){
        try {
            val response = categoryDao.insert(category.toEntityModel())
            // Only an insert result of exactly -1L gives Success(false); for example, a returned
            // row id of 5 gives Success(true).
            Resource.Success(response != -1L)
        }catch (exception:java.lang.Exception){
            Resource.Error(exception)
        }
    }

    override suspend fun updateCategory(category: Category): Resource<Boolean> = withContext(dispatchers.io){
        try {
            // The update result is not read, so this succeeds with true even if no row matched.
            categoryDao.update(category.toEntityModel())
            Resource.Success(true);
        }catch (exception:java.lang.Exception){
            Resource.Error(exception)
        }
    }

    override suspend fun deleteCategory(category: Category): Resource<Boolean> = withContext(dispatchers.io){
        try {
            val response = categoryDao.delete(category.toEntityModel())
            // Success(true) only when at least one row was deleted; a count of 0 gives
            // Success(false).
            Resource.Success(response > 0)
        }catch (exception:java.lang.Exception){
            Resource.Error(exception)
        }
    }
}
