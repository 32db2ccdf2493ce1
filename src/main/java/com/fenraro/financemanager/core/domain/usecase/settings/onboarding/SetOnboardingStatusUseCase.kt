package com.fenraro.financemanager.core.domain.usecase.settings.onboarding

import com.fenraro.financemanager.core.repository.SettingsRepository

/**
 * UseCase for updating whether the user has completed the onboarding.
 *
 * @property repository for the repository managing user preference data.
 */
class SetOnboardingStatusUseCase(private val repository: SettingsRepository) {
    /**
     * Invokes the use case to update the user's onboarding status.
     *
     * @param onboardingCompleted The new completion status to set.
     */
    suspend operator fun invoke(onboardingCompleted: Boolean) {
        // Nothing is returned, so callers cannot tell whether the write succeeded; an exception
        // thrown by the repository still propagates.
        repository.setOnboardingCompleted(onboardingCompleted)
    }
}
