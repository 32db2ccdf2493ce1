/*
 * Exposes a Preferences flow as a flow of selected transaction types: each collect wraps the
 * caller's collector in a new TransactionTypeCollector, so decoding runs once per snapshot.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.Preferences
import com.fenraro.financemanager.core.model.TransactionType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TransactionTypeFlow(
    private val flow: Flow<Preferences>
) : Flow<List<TransactionType>> {

    override suspend fun collect(collector: FlowCollector<List<TransactionType>>) {
        flow.collect(TransactionTypeCollector(collector))
    }
}
