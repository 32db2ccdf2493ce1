package com.fenraro.financemanager.core.domain.usecase.settings.theme

import androidx.appcompat.app.AppCompatDelegate
import com.fenraro.financemanager.core.repository.ThemeRepository
import kotlinx.coroutines.flow.first

class ApplyThemeUseCase(private val repository: ThemeRepository) {
    /**
     * Sets the saved theme's night mode for the whole app.
     */
    suspend operator fun invoke() {
        AppCompatDelegate.setDefaultNightMode(repository.getSelectedTheme().first().mode)
    }
}
