/*
 * Maps each Preferences snapshot to the FAB guide flag and passes it downstream, emitting false
 * when the key is missing.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class FabGuideShownCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[SettingsDataStore.KEY_IS_FAB_GUIDE_SHOWN] ?: false)
    }
}
