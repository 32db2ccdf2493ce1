/*
 * Writes the app-lock flag into the preferences being edited, replacing any earlier value.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setAppLockEnabled(enabled: Boolean) {
    this[SettingsDataStore.KEY_APP_LOCK_ENABLED] = enabled
}
