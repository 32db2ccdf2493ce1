/*
 * Forwards one edit limit per Preferences snapshot to the wrapped collector.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class TransactionEditLimitCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // An unset key yields 3, so downstream always receives an Int.
        val limit = value[SettingsDataStore.KEY_TRANSACTION_EDIT_LIMIT] ?: 3
        collector.emit(limit)
    }
}
