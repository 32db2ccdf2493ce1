package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Stored custom color strings.
 * No catch operator: a DataStore IOException propagates to the terminal collector.
 */
internal class CustomColorsFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Set<String>> {

    /**
     * Each collect subscribes upstream anew with its own CustomColorsCollector; separate
     * collectors share no state.
     */
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        upstream.collect(CustomColorsCollector(collector))
    }
}
