package com.fenraro.financemanager.core.domain.usecase.settings.filter.status

import com.fenraro.financemanager.core.repository.SettingsRepository
import kotlinx.coroutines.flow.Flow

/**
 * UseCase for retrieving whether edited transactions should be shown.
 *
 * @property settingsRepository for the repository managing user preference data.
 */
class GetShowEditedTransactionsUseCase(
    private val settingsRepository: SettingsRepository
) {
    /**
     * Invokes the use case to get whether edited transactions should be shown.
     *
     * @return A `Flow<Boolean>` representing the user's show edited transactions preference.
     */
    operator fun invoke(): Flow<Boolean> {
        // Returned without transformation; collectors keep receiving each new preference value for
        // as long as they stay subscribed.
        return settingsRepository.getShowEditedTransactions()
    }
}
