/*
 * Forwards one sort-by string per Preferences snapshot to the wrapped collector.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class TransactionSortByCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // An unset key yields "DATE"; a stored value is passed on exactly as written.
        val sortBy = value[SettingsDataStore.KEY_TRANSACTION_SORT_BY] ?: "DATE"
        collector.emit(sortBy)
    }
}
