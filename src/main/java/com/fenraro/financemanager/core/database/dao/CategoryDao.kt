/*
 * Room access to the category table, with insert, update and delete from BaseDao; getCategories
 * and findByIdFlow keep emitting as the table changes, while getAllValues and findById read once
 * and return null for a missing id.
 */
package com.fenraro.financemanager.core.database.dao

import androidx.room.Dao
import androidx.room.Query

import com.fenraro.financemanager.core.database.entity.CategoryEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface CategoryDao: BaseDao<CategoryEntity> {
    @Query("SELECT * FROM category")
    fun getCategories(): Flow<List<CategoryEntity>>

    @Query("SELECT * FROM category")
    suspend fun getAllValues(): List<CategoryEntity>

    @Query("SELECT * FROM category WHERE id = :aModelId")
    suspend fun findById(aModelId: String): CategoryEntity?

    @Query("SELECT * FROM category WHERE id = :aModelId")
    fun findByIdFlow(aModelId: String): Flow<CategoryEntity?>
}
