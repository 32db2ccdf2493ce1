package com.fenraro.financemanager.core.domain.usecase.settings.filter.status

import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.repository.SettingsRepository

/**
 * UseCase for updating the show edited transactions preference.
 *
 * @property settingsRepository for the repository managing user preference data.
 */
class SetShowEditedTransactionsUseCase(
    private val settingsRepository: SettingsRepository
) {
    /**
     * Invokes the use case to update whether edited transactions should be shown.
     *
     * @param show The new state for the show edited transactions preference.
     * @return A [Resource] of `Boolean`, indicating the result of the operation
     * (e.g., success/failure and the new preference value).
     */
    suspend operator fun invoke(show: Boolean): Resource<Boolean> {
        // No checks happen here; the Resource from the repository reaches the caller unchanged,
        // and any failure must be handled by whoever invokes this.
        return settingsRepository.setShowEditedTransactions(show = show)
    }
}
