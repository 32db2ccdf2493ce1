/*
 * Adapts a Preferences flow to a List<String> flow: each snapshot's selected-categories set is
 * copied to a list and emitted downstream, once per snapshot.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class CategoriesCollector(
    private val downstream: FlowCollector<List<String>>,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A missing key emits an empty list.
        downstream.emit(value[SettingsDataStore.KEY_SELECTED_CATEGORIES]?.toList() ?: emptyList())
    }
}
