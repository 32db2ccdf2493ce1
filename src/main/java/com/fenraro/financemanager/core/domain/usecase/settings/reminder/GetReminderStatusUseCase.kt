/*
 * Exposes the global reminder on/off flag from the reminder-time repository as a flow, passed
 * through unchanged.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.reminder

import com.fenraro.financemanager.core.repository.ReminderTimeRepository
import kotlinx.coroutines.flow.Flow

class GetReminderStatusUseCase(
    private val repository: ReminderTimeRepository,
) {
    operator fun invoke(): Flow<Boolean> {
        return repository.isReminderOn
    }
}
