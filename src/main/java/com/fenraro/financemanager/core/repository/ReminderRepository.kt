/*
 * Declares reminder storage keyed by Long ids. The list and its count are observed as Flows;
 * everything else is one-shot suspend calls.
 */
package com.fenraro.financemanager.core.repository

import com.fenraro.financemanager.core.model.Reminder
import kotlinx.coroutines.flow.Flow

interface ReminderRepository {
    fun getAllReminders(): Flow<List<Reminder>>

    suspend fun getReminderById(id: Long): Reminder?

    suspend fun getEnabledReminders(): List<Reminder>

    /**
     * The number of reminders that count toward the reminder limit.
     */
    fun getReminderCount(): Flow<Int>

    /**
     * Hands back a Long, the type that reminders are looked up and deleted by.
     */
    suspend fun saveReminder(reminder: Reminder): Long

    suspend fun updateReminder(reminder: Reminder)

    suspend fun deleteReminder(id: Long)
}
