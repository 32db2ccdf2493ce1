package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AppLockEnabledCollector<T>(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        val prefs = value as Preferences
        // An unset key emits false, so the app lock reads as disabled until written.
        downstream.emit(prefs[SettingsDataStore.KEY_APP_LOCK_ENABLED] ?: false)
    }
}
