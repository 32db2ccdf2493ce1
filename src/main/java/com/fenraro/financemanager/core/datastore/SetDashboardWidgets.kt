/*
 * Writes the dashboard widgets string as given, with no parsing or checking here.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDashboardWidgets(widgets: String) {
    this[SettingsDataStore.KEY_DASHBOARD_WIDGETS] = widgets
}
