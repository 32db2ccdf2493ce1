package com.fenraro.financemanager.core.repository

import com.fenraro.financemanager.core.model.ReminderTimeState
import kotlinx.coroutines.flow.Flow

/**
 * The global reminder setting: its on/off switch and time, and whether it was already migrated
 * into a reminder row.
 */
interface ReminderTimeRepository {
    val isReminderOn: Flow<Boolean>

    val isMigrated: Flow<Boolean>

    fun getReminderTime(): Flow<ReminderTimeState>

    suspend fun saveReminderTime(reminderTimeState: ReminderTimeState): Boolean

    suspend fun setReminderOn(isReminderOn: Boolean)

    suspend fun setMigrated(isMigrated: Boolean)
}
