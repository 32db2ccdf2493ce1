/*
 * Replaces the stored account-id filter with the given list and returns the repository's Resource
 * result unchanged. GetSelectedAccountUseCase reads the same setting back.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.filter.account

import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.repository.SettingsRepository

class UpdateSelectedAccountUseCase(private val settingsRepository: SettingsRepository) {
    suspend operator fun invoke(accounts: List<String>): Resource<Boolean> =
        settingsRepository.setAccounts(accounts)
}
