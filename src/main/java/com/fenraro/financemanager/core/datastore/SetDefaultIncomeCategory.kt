/*
 * Stores the default income category, and a null category is written as an empty string instead of
 * removing the key.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDefaultIncomeCategory(incomeCategory: String?) {
    this[SettingsDataStore.KEY_DEFAULT_INCOME_CATEGORY] = incomeCategory ?: ""
}
