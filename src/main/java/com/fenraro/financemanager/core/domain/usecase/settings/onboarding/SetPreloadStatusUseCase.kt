package com.fenraro.financemanager.core.domain.usecase.settings.onboarding

import com.fenraro.financemanager.core.repository.SettingsRepository

/**
 * UseCase for updating whether the user has completed the preloading.
 *
 * @property repository for the repository managing user preference data.
 */
class SetPreloadStatusUseCase(private val repository: SettingsRepository) {
    /**
     * Invokes the use case to update the user's preloading status.
     *
     * @param preloaded The new completion status to set.
     */
    suspend operator fun invoke(preloaded: Boolean) {
        // The caller gets no result to check here; any exception thrown by the repository
        // propagates to the caller.
        repository.setPreloaded(preloaded)
    }
}
