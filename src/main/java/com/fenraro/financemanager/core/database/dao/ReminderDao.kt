/*
 * Room access to reminders, which are identified by a Long id; getAllReminders and
 * getReminderCount are Flows that emit again on table changes, while the other reads run once.
 */
package com.fenraro.financemanager.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.fenraro.financemanager.core.database.entity.ReminderEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface ReminderDao {
    @Query("SELECT * FROM reminder ORDER BY created_at DESC")
    fun getAllReminders(): Flow<List<ReminderEntity>>

    @Query("SELECT * FROM reminder WHERE id = :id")
    suspend fun getReminderById(id: Long): ReminderEntity?

    @Query("SELECT * FROM reminder WHERE is_enabled = 1")
    suspend fun getEnabledReminders(): List<ReminderEntity>

    /**
     * Returns the SQLite rowid of the row that was written.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReminder(reminder: ReminderEntity): Long

    @Update
    suspend fun updateReminder(reminder: ReminderEntity)

    /**
     * An unknown id deletes nothing.
     */
    @Query("DELETE FROM reminder WHERE id = :id")
    suspend fun deleteReminder(id: Long)

    @Query("SELECT COUNT(*) FROM reminder")
    fun getReminderCount(): Flow<Int>
}
