/*
 * Writes the preload flag under KEY_IS_PRELOAD, replacing any earlier value in the preferences
 * being edited.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setPreloaded(preload: Boolean){
    this[SettingsDataStore.KEY_IS_PRELOAD] = preload
}
