/*
 * Exposes the reminder settings from ReminderTimeDataStore as flows and moves every write onto the
 * io dispatcher.
 */
package com.fenraro.financemanager.core.data.repository

import com.fenraro.financemanager.core.common.utils.AppCoroutineDispatchers
import com.fenraro.financemanager.core.datastore.ReminderTimeDataStore
import com.fenraro.financemanager.core.model.ReminderTimeState
import com.fenraro.financemanager.core.repository.ReminderTimeRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class ReminderTimeRepositoryImpl(
    private val reminderTimeDataStore: ReminderTimeDataStore,
    private val dispatchers: AppCoroutineDispatchers,
) : ReminderTimeRepository {

    /**
     * Taken once, when the repository is built; every collector then reads the same data store
     * flow.
     */
    override val isReminderOn: Flow<Boolean> = reminderTimeDataStore.isReminderOn()

    override val isMigrated: Flow<Boolean> = reminderTimeDataStore.isMigrated()

    override fun getReminderTime(): Flow<ReminderTimeState> = reminderTimeDataStore.getReminderTime()

    override suspend fun saveReminderTime(reminderTimeState: ReminderTimeState): Boolean =
        withContext(dispatchers.io) {
            // A failing write is thrown to the caller, so the true below only means that no
            // exception occurred.
            reminderTimeDataStore.setReminderTime(reminderTimeState)
            true
        }

    override suspend fun setReminderOn(isReminderOn: Boolean) = withContext(dispatchers.io) {
        reminderTimeDataStore.setReminderOn(isReminderOn)
    }

    override suspend fun setMigrated(isMigrated: Boolean) = withContext(dispatchers.io) {
        reminderTimeDataStore.setMigrated(isMigrated)
    }
}
