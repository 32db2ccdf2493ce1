/*
 * Decodes each Preferences snapshot's transaction-type selection into TransactionType values for
 * the wrapped collector.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.Preferences
import com.fenraro.financemanager.core.model.TransactionType
import kotlinx.coroutines.flow.FlowCollector

internal class TransactionTypeCollector(
    private val collector: FlowCollector<List<TransactionType>>
) : FlowCollector<Preferences> {

    /**
     * For example, {"0","2"} gives entries 0 and 2 in the set's iteration order. An unset key
     * emits an empty list. A non-numeric or out-of-range string throws, which ends collection.
     */
    override suspend fun emit(value: Preferences) {
        // Stored values are index strings into TransactionType.entries
        val types = value[SettingsDataStore.KEY_TRANSACTION_TYPES]?.toList()?.map { idx ->
            TransactionType.entries[idx.toInt()]
        } ?: emptyList()
        collector.emit(types)
    }
}
