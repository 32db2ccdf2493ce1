/*
 * Stores the accounts as a string set in the preferences being edited, so duplicates collapse and
 * null becomes an empty set.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setAccounts(accounts: List<String>?) {
    this[SettingsDataStore.KEY_SELECTED_ACCOUNTS] = accounts?.toSet() ?: emptySet()
}
