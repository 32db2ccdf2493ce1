/*
 * Exposes a Preferences flow as a flow of edit limits: each collect wraps the caller's collector
 * in a new TransactionEditLimitCollector.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TransactionEditLimitFlow(
    private val flow: Flow<Preferences>
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        flow.collect(TransactionEditLimitCollector(collector))
    }
}
