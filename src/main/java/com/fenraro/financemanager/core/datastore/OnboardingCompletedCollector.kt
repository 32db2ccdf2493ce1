/*
 * Maps each Preferences snapshot to the onboarding-completed flag and forwards it downstream,
 * emitting false when the key is absent.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class OnboardingCompletedCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[SettingsDataStore.KEY_IS_ON_BOARDING_COMPLETED] ?: false)
    }
}
