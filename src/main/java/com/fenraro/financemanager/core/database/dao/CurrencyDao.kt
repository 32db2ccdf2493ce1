/*
 * Room access to the currency table; both inserts use REPLACE, so a row that conflicts on a key or
 * unique constraint is overwritten instead of making the insert fail.
 */
package com.fenraro.financemanager.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.fenraro.financemanager.core.database.entity.CurrencyEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface CurrencyDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(currencies: List<CurrencyEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(currency: CurrencyEntity)

    @Query("SELECT * FROM currency")
    fun getCurrencies(): Flow<List<CurrencyEntity>>

    /**
     * Deleting an unknown code removes nothing and does not fail.
     */
    @Query("DELETE FROM currency WHERE code = :code")
    suspend fun deleteByCode(code: String)

    @Query("DELETE FROM currency")
    suspend fun deleteAll()
}
