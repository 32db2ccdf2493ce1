/*
 * Persists the number format choice in a Preferences DataStore under one int key and exposes it
 * back as an enum Flow.
 */
package com.fenraro.financemanager.core.settings.data.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.fenraro.financemanager.core.settings.domain.model.NumberFormatType
import com.fenraro.financemanager.core.settings.domain.model.toEnumValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Keeps the chosen [NumberFormatType] as its ordinal; the first entry when none was saved.
 */
class NumberFormatSettingsDatastore(private val dataStore: DataStore<Preferences>) {

    /**
     * Re-emits on every preferences change. A missing key reads as 0, and toEnumValue turns that
     * int into a NumberFormatType.
     */
    val numberFormatType: Flow<NumberFormatType> = dataStore.data.map { preferences ->
        toEnumValue<NumberFormatType>(preferences[KEY_NUMBER_FORMAT_TYPE] ?: 0)
    }

    suspend fun setNumberFormatType(type: NumberFormatType) {
        // edit is one atomic read-modify-write. Because the stored value is the ordinal,
        // reordering NumberFormatType entries would change what already-saved values mean.
        dataStore.edit { it[KEY_NUMBER_FORMAT_TYPE] = type.ordinal }
    }

    private companion object {
        /**
         * The key name is what sits on disk; renaming it makes saved choices read as unset.
         */
        val KEY_NUMBER_FORMAT_TYPE = intPreferencesKey("number_format_type")
    }
}
