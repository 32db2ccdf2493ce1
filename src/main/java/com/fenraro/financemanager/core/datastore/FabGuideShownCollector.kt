package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class FabGuideShownCollector<T>(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // Throws ClassCastException when handed a value that is not Preferences.
        val prefs = value as Preferences
        // An absent key counts as not shown.
        downstream.emit(prefs[SettingsDataStore.KEY_IS_FAB_GUIDE_SHOWN] ?: false)
    }
}
