/*
 * Forwards the stored default account from each Preferences snapshot downstream, one value per
 * snapshot.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultAccountCollector(
    private val downstream: FlowCollector<String?>,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Emits null when the key is unset.
        downstream.emit(value[SettingsDataStore.KEY_DEFAULT_ACCOUNT])
    }
}
