package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Stored dashboard widgets value; null when none is stored.
 * No catch operator: a DataStore IOException propagates to the terminal collector.
 */
internal class DashboardWidgetsFlow(
    private val upstream: Flow<Preferences>,
) : Flow<String?> {

    /**
     * Each collect subscribes upstream anew; every preferences change re-emits, even when the
     * widgets value is unchanged.
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(DashboardWidgetsCollector(collector))
    }
}
