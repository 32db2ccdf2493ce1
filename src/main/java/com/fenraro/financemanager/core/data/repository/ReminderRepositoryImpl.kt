/*
 * Maps reminder rows from ReminderDao into Reminder domain objects and back, behind the
 * ReminderRepository contract. Flow reads are converted as the DAO emits, and each suspend call
 * switches to the io dispatcher before touching the DAO. Two private converters do all the
 * translation: enums are stored by name and week days as a comma-joined string.
 */
package com.fenraro.financemanager.core.data.repository

import com.fenraro.financemanager.core.common.utils.AppCoroutineDispatchers
import com.fenraro.financemanager.core.database.dao.ReminderDao
import com.fenraro.financemanager.core.database.entity.ReminderEntity
import com.fenraro.financemanager.core.model.AdvanceNoticeUnit
import com.fenraro.financemanager.core.model.Reminder
import com.fenraro.financemanager.core.model.ReminderScheduleType
import com.fenraro.financemanager.core.repository.ReminderRepository
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ReminderRepositoryImpl(
    private val reminderDao: ReminderDao,
    private val dispatchers: AppCoroutineDispatchers
) : ReminderRepository {

    /**
     * Each list the DAO emits is converted element by element, so collectors receive a new domain
     * list for every emission.
     */
    override fun getAllReminders(): Flow<List<Reminder>> {
        return reminderDao.getAllReminders()
            .map { entities -> entities.map { it.toDomainModel() } }
    }

    /**
     * Yields null when the DAO returns no row for the id; otherwise the row is converted.
     */
    override suspend fun getReminderById(id: Long): Reminder? = withContext(dispatchers.io) {
        reminderDao.getReminderById(id)?.toDomainModel()
    }

    override suspend fun getEnabledReminders(): List<Reminder> = withContext(dispatchers.io) {
        reminderDao.getEnabledReminders().map { it.toDomainModel() }
    }

    /**
     * Passed straight through from the DAO with no mapping and no dispatcher switch.
     */
    override fun getReminderCount(): Flow<Int> {
        return reminderDao.getReminderCount()
    }

    /**
     * Returns whatever Long insertReminder produces, unchanged.
     */
    override suspend fun saveReminder(reminder: Reminder): Long = withContext(dispatchers.io) {
        reminderDao.insertReminder(reminder.toEntity())
    }

    override suspend fun updateReminder(reminder: Reminder) = withContext(dispatchers.io) {
        reminderDao.updateReminder(reminder.toEntity())
    }

    override suspend fun deleteReminder(id: Long) = withContext(dispatchers.io) {
        reminderDao.deleteReminder(id)
    }

    /**
     * Enum columns go through valueOf, which throws IllegalArgumentException for a name matching
     * no constant. A weekDays value of "1,3,5" becomes [1, 3, 5], pieces that are not integers are
     * dropped, and a null column becomes an empty list.
     */
    private fun ReminderEntity.toDomainModel(): Reminder = Reminder(
        id = id,
        name = name,
        description = description,
        isEnabled = isEnabled,
        isDeletable = isDeletable,
        scheduleType = ReminderScheduleType.valueOf(scheduleType),
        hour = hour,
        minute = minute,
        is24Hour = is24Hour,
        weekDays = weekDays?.split(",")?.mapNotNull { it.toIntOrNull() } ?: emptyList(),
        monthDay = monthDay,
        yearMonth = yearMonth,
        yearDay = yearDay,
        year = year,
        advanceNoticeValue = advanceNoticeValue,
        advanceNoticeUnit = advanceNoticeUnit?.let { AdvanceNoticeUnit.valueOf(it) },
        advanceNoticeExactDate = advanceNoticeExactDate,
        createdAt = createdAt
    )

    private fun Reminder.toEntity(): ReminderEntity = ReminderEntity(
        id = id,
        name = name,
        description = description,
        isEnabled = isEnabled,
        isDeletable = isDeletable,
        scheduleType = scheduleType.name,
        hour = hour,
        minute = minute,
        is24Hour = is24Hour,
        // Week days are stored comma-separated; an empty list is stored as null
        weekDays = weekDays.joinToString(",").takeIf { it.isNotEmpty() },
        monthDay = monthDay,
        yearMonth = yearMonth,
        yearDay = yearDay,
        year = year,
        advanceNoticeValue = advanceNoticeValue,
        advanceNoticeUnit = advanceNoticeUnit?.name,
        advanceNoticeExactDate = advanceNoticeExactDate,
        createdAt = createdAt
    )
}
