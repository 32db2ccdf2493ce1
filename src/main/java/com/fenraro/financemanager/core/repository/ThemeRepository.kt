package com.fenraro.financemanager.core.repository

import com.fenraro.financemanager.core.model.Theme
import kotlinx.coroutines.flow.Flow

interface ThemeRepository {
    /** The themes the user can choose on this device. */
    fun getThemes(): List<Theme>

    /** The saved theme, the system's default one until a theme is saved. */
    fun getSelectedTheme(): Flow<Theme>

    suspend fun saveTheme(theme: Theme)
}
