/*
 * Exposes the repository's theme list and its selected theme to ThemeDialogView, and stores a
 * picked theme before applying it.
 */
package com.fenraro.financemanager.feature.theme

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.settings.theme.ApplyThemeUseCase
import com.fenraro.financemanager.core.model.Theme
import com.fenraro.financemanager.core.repository.ThemeRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The themes this device offers and the saved one; a choice is saved, then applied.
 */
class ThemeViewModel(
    private val themeRepository: ThemeRepository,
    private val applyThemeUseCase: ApplyThemeUseCase,
) : ViewModel() {
    val themes: List<Theme> = themeRepository.getThemes()

    /**
     * Upstream collection stops 5 seconds after the last collector leaves, so a brief
     * recomposition or configuration change reuses it.
     */
    val selectedTheme: StateFlow<Theme?> = themeRepository.getSelectedTheme()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    fun saveTheme(theme: Theme) {
        // The coroutine lives in viewModelScope, so the dialog closing right after this call does
        // not cancel it; the apply step runs after saveTheme returns.
        viewModelScope.launch {
            themeRepository.saveTheme(theme)
            applyThemeUseCase()
        }
    }
}
