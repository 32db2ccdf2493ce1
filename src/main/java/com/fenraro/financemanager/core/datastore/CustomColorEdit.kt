/*
 * A suspend edit block for MutablePreferences that adds colorHex to the stored custom color set.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal class CustomColorEdit(
    private val colorHex: String
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        // A missing key is treated as an empty set.
        val current = prefs[SettingsDataStore.KEY_CUSTOM_COLORS] ?: emptySet()
        // Set plus keeps one copy, so adding an existing color changes nothing.
        prefs[SettingsDataStore.KEY_CUSTOM_COLORS] = current + colorHex
    }
}
