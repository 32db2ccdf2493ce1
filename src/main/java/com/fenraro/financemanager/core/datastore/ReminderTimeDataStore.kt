/*
 * Reads and writes the reminder settings as Preferences keys, with a default for each missing key.
 * Every getter maps dataStore.data. Every setter is one edit, which suspends until the change is
 * persisted.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.fenraro.financemanager.core.model.ReminderTimeState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The global reminder setting: on/off, its time of day, and whether it was migrated into a
 * reminder row.
 */
class ReminderTimeDataStore(
    private val dataStore: DataStore<Preferences>
) {

    companion object {
        /**
         * The getters do not filter duplicates, so a write to any key in this DataStore makes each
         * getter emit again, possibly with an unchanged value.
         */
        private val KEY_REMINDER_ON = booleanPreferencesKey("reminder_on")
        private val KEY_REMINDER_HOUR = intPreferencesKey("reminder_hour")
        private val KEY_REMINDER_MINUTE = intPreferencesKey("reminder_minute")
        private val KEY_REMINDER_IS_24_HOUR = booleanPreferencesKey("reminder_is_24_hour")
        private val KEY_REMINDER_MIGRATED = booleanPreferencesKey("reminder_migrated")

        /**
         * Used only when the hour or minute key is missing; each key falls back on its own
         * default.
         */
        private const val DEFAULT_HOUR = 20
        private const val DEFAULT_MINUTE = 0
    }

    /** Off until switched on. */
    fun isReminderOn(): Flow<Boolean> = dataStore.data.map { it[KEY_REMINDER_ON] ?: false }

    suspend fun setReminderOn(isReminderOn: Boolean) {
        dataStore.edit { it[KEY_REMINDER_ON] = isReminderOn }
    }

    /** 20:00 on the 12-hour clock until a time is saved. */
    fun getReminderTime(): Flow<ReminderTimeState> = dataStore.data.map { prefs ->
        ReminderTimeState(
            hour = prefs[KEY_REMINDER_HOUR] ?: DEFAULT_HOUR,
            minute = prefs[KEY_REMINDER_MINUTE] ?: DEFAULT_MINUTE,
            is24Hour = prefs[KEY_REMINDER_IS_24_HOUR] ?: false
        )
    }

    /**
     * Hour, minute and the 24-hour flag are written in one edit, so a collector never sees a new
     * hour with an old minute.
     */
    suspend fun setReminderTime(reminderTimeState: ReminderTimeState) {
        dataStore.edit {
            it[KEY_REMINDER_HOUR] = reminderTimeState.hour
            it[KEY_REMINDER_MINUTE] = reminderTimeState.minute
            it[KEY_REMINDER_IS_24_HOUR] = reminderTimeState.is24Hour
        }
    }

    /**
     * Reads false both before any write and after setMigrated(false).
     */
    fun isMigrated(): Flow<Boolean> = dataStore.data.map { it[KEY_REMINDER_MIGRATED] ?: false }

    suspend fun setMigrated(isMigrated: Boolean) {
        dataStore.edit { it[KEY_REMINDER_MIGRATED] = isMigrated }
    }
}
