package com.fenraro.financemanager.core.domain.usecase.settings.onboarding

import com.fenraro.financemanager.core.repository.SettingsRepository
import kotlinx.coroutines.flow.first

/**
 * UseCase for retrieving whether the user has completed the onboarding.
 *
 * @property repository for the repository managing user preference data.
 */
class GetOnboardingStatusUseCase(
    private val repository: SettingsRepository
) {
    /**
     * Invokes the use case to get the user's onboarding status.
     *
     * This is a suspending operation, meaning it waits for the first emitted value.
     *
     * @return `true` if the user has completed onboarding, `false` otherwise.
     */
    suspend operator fun invoke(): Boolean {
        // first() reads only the current value and then stops collecting, so later changes are not
        // seen. It throws if the flow completes without emitting.
        return repository.isOnboardingCompleted().first()
    }
}
