package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class OnboardingCompletedCollector<T>(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        val prefs = value as Preferences
        // Until the key is written, onboarding reads as not completed.
        downstream.emit(prefs[SettingsDataStore.KEY_IS_ON_BOARDING_COMPLETED] ?: false)
    }
}
