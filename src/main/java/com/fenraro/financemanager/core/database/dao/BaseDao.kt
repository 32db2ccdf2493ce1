package com.fenraro.financemanager.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/**
 * On a key conflict, insert replaces the existing row and returns the new rowid.
 */
@Dao
interface BaseDao<T> {
    // Define basic insert method that can be used through generic
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(value: T): Long

    /**
     * Rows are matched by primary key. A value with no matching row changes nothing.
     */
    @Update
    suspend fun update(value: T)

    @Update
    suspend fun updateAll(value: List<T>)

    /**
     * Returns the number of rows deleted, which is 0 if the row was absent.
     */
    @Delete
    suspend fun delete(value: T): Int
}
