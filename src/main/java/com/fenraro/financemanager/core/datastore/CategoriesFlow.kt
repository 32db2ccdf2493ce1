package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Categories as a `List<String>`, mapped from the stored preferences.
 * No catch operator: a DataStore IOException propagates.
 */
internal class CategoriesFlow(
    private val upstream: Flow<Preferences>,
) : Flow<List<String>> {

    /**
     * Each collect wraps the collector and subscribes upstream anew, so separate collectors share
     * no state.
     */
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        upstream.collect(CategoriesCollector(collector))
    }
}
