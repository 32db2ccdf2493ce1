/*
 * Moves the older single reminder setting, kept as an on/off flag and a time in the reminder-time
 * repository, into one daily reminder in the reminder repository, and does this only once.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.reminder

import com.fenraro.financemanager.core.model.Reminder
import com.fenraro.financemanager.core.model.ReminderScheduleType
import com.fenraro.financemanager.core.repository.ReminderRepository
import com.fenraro.financemanager.core.repository.ReminderTimeRepository
import kotlinx.coroutines.flow.first

class MigrateDefaultReminderUseCase(
    private val reminderTimeRepository: ReminderTimeRepository,
    private val repository: ReminderRepository,
) {
    suspend operator fun invoke() {
        // Each flow is read only for its first value, so the call waits until each one has emitted
        // and then stops collecting.
        val isMigrated = reminderTimeRepository.isMigrated.first()
        if (!isMigrated) {
            val isReminderOn = reminderTimeRepository.isReminderOn.first()
            val reminderTime = reminderTimeRepository.getReminderTime().first()

            val defaultReminder = Reminder(
                name = "Daily Reminder",
                description = "Don't forget to record your expenses",
                isEnabled = isReminderOn,
                scheduleType = ReminderScheduleType.DAILY,
                hour = reminderTime.hour,
                minute = reminderTime.minute,
                is24Hour = reminderTime.is24Hour
            )

            // The reminder is saved before the flag is set, so if saving throws, the flag stays
            // false and the next call tries the migration again.
            repository.saveReminder(defaultReminder)
            reminderTimeRepository.setMigrated(true)
        }
    }
}
