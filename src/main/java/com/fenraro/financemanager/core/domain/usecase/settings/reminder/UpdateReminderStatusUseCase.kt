/*
 * Passes the new global reminder on/off value straight to the reminder-time repository's setter.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.reminder

import com.fenraro.financemanager.core.repository.ReminderTimeRepository

class UpdateReminderStatusUseCase(
    private val repository: ReminderTimeRepository,
) {
    suspend operator fun invoke(reminderStatus: Boolean) {
        repository.setReminderOn(reminderStatus)
    }
}
