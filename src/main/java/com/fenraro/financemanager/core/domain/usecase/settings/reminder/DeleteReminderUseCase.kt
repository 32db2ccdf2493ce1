/*
 * Deletes a reminder by passing its id straight to the repository, with no checks of its own.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.reminder

import com.fenraro.financemanager.core.repository.ReminderRepository

class DeleteReminderUseCase(
    private val repository: ReminderRepository,
) {
    suspend operator fun invoke(id: Long) {
        repository.deleteReminder(id)
    }
}
