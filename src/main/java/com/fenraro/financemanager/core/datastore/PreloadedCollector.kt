package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PreloadedCollector<T>(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        val prefs = value as Preferences
        // Falls back to false while the preload flag has never been stored.
        downstream.emit(prefs[SettingsDataStore.KEY_IS_PRELOAD] ?: false)
    }
}
