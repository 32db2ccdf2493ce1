/*
 * Forwards one sort-order string per Preferences snapshot to the wrapped collector.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class TransactionSortOrderCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // An unset key yields "DESC"; a stored value is passed on exactly as written.
        val sortOrder = value[SettingsDataStore.KEY_TRANSACTION_SORT_ORDER] ?: "DESC"
        collector.emit(sortOrder)
    }
}
