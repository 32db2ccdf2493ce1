/*
 * Exposes a Preferences flow as a Boolean flow of the app-lock flag, with no mapping done until
 * collection starts.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppLockEnabledFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect wraps the caller's collector, so every upstream snapshot yields one
        // Boolean.
        upstream.collect(AppLockEnabledCollector(collector))
    }
}
