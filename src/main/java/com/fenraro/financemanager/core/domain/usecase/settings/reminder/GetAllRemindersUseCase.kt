/*
 * Exposes the repository's reminder list as a flow, returned as is, with no filtering or sorting,
 * so collectors see whatever lists the repository emits.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.reminder

import com.fenraro.financemanager.core.model.Reminder
import com.fenraro.financemanager.core.repository.ReminderRepository
import kotlinx.coroutines.flow.Flow

class GetAllRemindersUseCase(
    private val repository: ReminderRepository,
) {
    operator fun invoke(): Flow<List<Reminder>> {
        return repository.getAllReminders()
    }
}
