/*
 * Exposes a Preferences flow as a flow of sort-order strings: each collect wraps the caller's
 * collector in a new TransactionSortOrderCollector.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TransactionSortOrderFlow(
    private val flow: Flow<Preferences>
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(TransactionSortOrderCollector(collector))
    }
}
