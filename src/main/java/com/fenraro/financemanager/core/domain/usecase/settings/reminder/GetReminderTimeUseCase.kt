/*
 * Exposes the stored reminder time (hour, minute and 24-hour flag) as a flow, passed through
 * unchanged from the reminder-time repository.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.reminder

import com.fenraro.financemanager.core.model.ReminderTimeState
import com.fenraro.financemanager.core.repository.ReminderTimeRepository
import kotlinx.coroutines.flow.Flow

class GetReminderTimeUseCase(
    private val repository: ReminderTimeRepository,
) {
    operator fun invoke(): Flow<ReminderTimeState> {
        return repository.getReminderTime()
    }
}
