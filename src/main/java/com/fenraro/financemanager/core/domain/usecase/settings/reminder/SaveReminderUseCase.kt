/*
 * Checks a reminder, then inserts or updates it depending on its id, where 0 means new. The result
 * comes back as a kotlin.Result holding the reminder's id on success.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.reminder

import com.fenraro.financemanager.core.model.Reminder
import com.fenraro.financemanager.core.model.ReminderScheduleType
import com.fenraro.financemanager.core.repository.ReminderRepository
import kotlinx.coroutines.flow.first

class SaveReminderUseCase(
    private val repository: ReminderRepository,
) {
    companion object {
        const val MAX_REMINDERS = 10
    }

    suspend operator fun invoke(reminder: Reminder): kotlin.Result<Long> {
        if (reminder.name.isBlank()) {
            return kotlin.Result.failure(Exception("Reminder name cannot be empty"))
        }

        // Enforce limit only for new reminders that are not one-time
        if (reminder.id == 0L && reminder.scheduleType != ReminderScheduleType.ONE_TIME) {
            // Only the first emitted count is used. With MAX_REMINDERS at 10, a count of 9 lets
            // the new reminder in and a count of 10 rejects it.
            val currentCount = repository.getReminderCount().first()
            if (currentCount >= MAX_REMINDERS) {
                return kotlin.Result.failure(Exception("Maximum reminder limit ($MAX_REMINDERS) reached"))
            }
        }

        // An update returns the caller's own id, while an insert returns the id that the
        // repository gives back.
        return if (reminder.id != 0L) {
            repository.updateReminder(reminder)
            kotlin.Result.success(reminder.id)
        } else {
            kotlin.Result.success(repository.saveReminder(reminder))
        }
    }
}
