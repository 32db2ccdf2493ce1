/*
 * Turns one reminder on or off by loading it, and writes a copy with the new flag only when the
 * reminder exists and its flag differs; otherwise it does nothing.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.reminder

import com.fenraro.financemanager.core.repository.ReminderRepository

class UpdateReminderEnabledUseCase(
    private val repository: ReminderRepository,
) {
    suspend operator fun invoke(id: Long, isEnabled: Boolean) {
        val reminder = repository.getReminderById(id)
        if (reminder != null && reminder.isEnabled != isEnabled) {
            repository.updateReminder(reminder.copy(isEnabled = isEnabled))
        }
    }
}
