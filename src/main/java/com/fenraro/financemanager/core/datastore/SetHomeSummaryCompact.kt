/*
 * Writes the compact home summary flag into the preferences being edited, replacing any earlier
 * value.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setHomeSummaryCompact(compact: Boolean) {
    this[SettingsDataStore.KEY_HOME_SUMMARY_COMPACT] = compact
}
