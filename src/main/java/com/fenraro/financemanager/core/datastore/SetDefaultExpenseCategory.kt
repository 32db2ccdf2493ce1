/*
 * Stores the default expense category, and a null category is written as an empty string instead
 * of removing the key.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDefaultExpenseCategory(expenseCategory: String?) {
    this[SettingsDataStore.KEY_DEFAULT_EXPENSE_CATEGORY] = expenseCategory ?: ""
}
