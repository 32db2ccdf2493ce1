/*
 * Keeps the theme as one Int under the theme_mode key in the given DataStore<Preferences>.
 * getThemeMode emits the caller's defaultMode until setThemeMode stores a value, and it emits
 * again after every edit of the store.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The chosen theme, stored as its night mode.
 */
class ThemeDataStore(
    private val dataStore: DataStore<Preferences>
) {

    companion object {
        private val KEY_THEME_MODE = intPreferencesKey("theme_mode")
    }

    fun getThemeMode(defaultMode: Int): Flow<Int> =
        dataStore.data.map { it[KEY_THEME_MODE] ?: defaultMode }

    suspend fun setThemeMode(mode: Int) {
        dataStore.edit { it[KEY_THEME_MODE] = mode }
    }
}
