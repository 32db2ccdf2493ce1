package com.fenraro.financemanager.core.domain.usecase.settings.filter.status

import com.fenraro.financemanager.core.repository.SettingsRepository
import kotlinx.coroutines.flow.Flow

/**
 * UseCase for retrieving whether deleted transactions should be shown.
 *
 * @property settingsRepository for the repository managing user preference data.
 */
class GetShowDeletedTransactionsUseCase(
    private val settingsRepository: SettingsRepository
) {
    /**
     * Invokes the use case to get whether deleted transactions should be shown.
     *
     * @return A `Flow<Boolean>` representing the user's show deleted transactions preference.
     */
    operator fun invoke(): Flow<Boolean> {
        // The repository flow is passed through unchanged, so defaults, duplicate emissions and
        // update timing all come from the repository itself.
        return settingsRepository.getShowDeletedTransactions()
    }
}
