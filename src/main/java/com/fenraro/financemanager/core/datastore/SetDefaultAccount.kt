/*
 * Stores the default account, and a null account is written as an empty string rather than
 * removing the key.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDefaultAccount(defaultAccount: String?) {
    this[SettingsDataStore.KEY_DEFAULT_ACCOUNT] = defaultAccount ?: ""
}
