package com.fenraro.financemanager.core.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/**
 * The user's feedback state, kept in the shared preferences DataStore. No caller reads or writes
 * it yet.
 */
class FeedbackDataStore(
    private val dataStore: DataStore<Preferences>
)
