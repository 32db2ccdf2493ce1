package com.fenraro.financemanager.core.domain.usecase.settings.onboarding

import com.fenraro.financemanager.core.repository.SettingsRepository
import kotlinx.coroutines.flow.first

/**
 * UseCase for retrieving whether the user has completed the preloading.
 *
 * @property repository for the repository managing user preference data.
 */
class GetPreloadStatusUseCase(
    private val repository: SettingsRepository
) {
    /**
     * Invokes the use case to get the user's preloading status.
     *
     * This is a suspending operation, meaning it waits for the first emitted value.
     *
     * @return `true` if the user has completed preloading, `false` otherwise.
     */
    suspend operator fun invoke(): Boolean {
        // Only the first emitted value is taken; call again to read a newer status. If the flow
        // ends without emitting, first() throws.
        return repository.isPreloaded().first()
    }
}
