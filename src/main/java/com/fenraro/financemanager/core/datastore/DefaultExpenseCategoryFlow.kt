/*
 * Exposes the stored default expense category, or null, as a Flow derived from preferences.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultExpenseCategoryFlow(
    private val upstream: Flow<Preferences>,
) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        // Each collect subscribes to upstream anew, and errors propagate uncaught.
        upstream.collect(DefaultExpenseCategoryCollector(collector))
    }
}
