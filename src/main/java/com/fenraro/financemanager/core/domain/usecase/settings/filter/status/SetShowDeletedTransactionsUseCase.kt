package com.fenraro.financemanager.core.domain.usecase.settings.filter.status

import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.repository.SettingsRepository

/**
 * UseCase for updating the show deleted transactions preference.
 *
 * @property settingsRepository for the repository managing user preference data.
 */
class SetShowDeletedTransactionsUseCase(
    private val settingsRepository: SettingsRepository
) {
    /**
     * Invokes the use case to update whether deleted transactions should be shown.
     *
     * @param show The new state for the show deleted transactions preference.
     * @return A [Resource] of `Boolean`, indicating the result of the operation
     * (e.g., success/failure and the new preference value).
     */
    suspend operator fun invoke(show: Boolean): Resource<Boolean> {
        // The repository's Resource is returned as is, so callers must check it for failure; this
        // use case neither retries nor reverts the change.
        return settingsRepository.setShowDeletedTransactions(show = show)
    }
}
