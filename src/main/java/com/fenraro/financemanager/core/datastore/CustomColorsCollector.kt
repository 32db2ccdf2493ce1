/*
 * Forwards the custom colors set from each Preferences snapshot downstream.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class CustomColorsCollector(
    private val downstream: FlowCollector<Set<String>>,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A missing key becomes an empty set, so downstream never sees null.
        val colors: Set<String> = value[SettingsDataStore.KEY_CUSTOM_COLORS] ?: emptySet()
        downstream.emit(colors)
    }
}
