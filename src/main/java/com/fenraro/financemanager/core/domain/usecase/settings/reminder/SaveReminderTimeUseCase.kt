/*
 * Saves the reminder time and wraps the repository's boolean in Resource.Success. This use case
 * never builds an error result, and any exception from the repository reaches the caller.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.reminder

import com.fenraro.financemanager.core.model.ReminderTimeState
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.repository.ReminderTimeRepository

class SaveReminderTimeUseCase(
    private val repository: ReminderTimeRepository,
) {
    suspend operator fun invoke(reminderTimeState: ReminderTimeState): Resource<Boolean> {
        return Resource.Success(repository.saveReminderTime(reminderTimeState))
    }
}
