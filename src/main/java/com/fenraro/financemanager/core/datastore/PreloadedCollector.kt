/*
 * Maps each Preferences snapshot to the KEY_IS_PRELOAD flag and passes it downstream, emitting
 * false when the key is absent.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PreloadedCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[SettingsDataStore.KEY_IS_PRELOAD] ?: false)
    }
}
