package com.fenraro.financemanager.core.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.fenraro.financemanager.core.model.DateRangeType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The date-range filter: its type, and the start and end of a custom range in epoch millis.
 */
class DateRangeDataStore(
    private val dataStore: DataStore<Preferences>
) {

    companion object {
        private val KEY_DATE_RANGE_TYPE = stringPreferencesKey("date_range_type")
        private val KEY_DATE_RANGE_START = longPreferencesKey("date_range_start")
        private val KEY_DATE_RANGE_END = longPreferencesKey("date_range_end")
    }

    /**
     * THIS_MONTH until a type is stored; a stored name no longer in DateRangeType reads as
     * THIS_MONTH too.
     */
    fun getDateRangeType(): Flow<DateRangeType> = dataStore.data.map { prefs ->
        DateRangeType.entries.firstOrNull { it.name == prefs[KEY_DATE_RANGE_TYPE] }
            ?: DateRangeType.THIS_MONTH
    }

    suspend fun setDateRangeType(type: DateRangeType) {
        dataStore.edit { it[KEY_DATE_RANGE_TYPE] = type.name }
    }

    /**
     * [start, end], or an empty list while no custom range is stored.
     */
    fun getDateRanges(): Flow<List<Long>> = dataStore.data.map { prefs ->
        val start = prefs[KEY_DATE_RANGE_START]
        val end = prefs[KEY_DATE_RANGE_END]
        if (start != null && end != null) listOf(start, end) else emptyList()
    }

    suspend fun setDateRanges(start: Long, end: Long) {
        dataStore.edit {
            it[KEY_DATE_RANGE_START] = start
            it[KEY_DATE_RANGE_END] = end
        }
    }
}
