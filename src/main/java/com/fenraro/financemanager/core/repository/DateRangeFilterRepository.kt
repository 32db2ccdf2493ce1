package com.fenraro.financemanager.core.repository

import com.fenraro.financemanager.core.model.DateRangeModel
import com.fenraro.financemanager.core.model.DateRangeType
import com.fenraro.financemanager.core.model.GroupType
import kotlinx.coroutines.flow.Flow
import java.util.Date

/**
 * The date-range filter: the chosen range type, and the bounds of a custom range.
 */
interface DateRangeFilterRepository {
    /** One model per range type, with the bounds each has now. */
    suspend fun getAllDateRanges(): List<DateRangeModel>

    /**
     * The model of [type]: its name, the bounds as text and [start, end] in epoch millis (empty
     * for ALL). CUSTOM takes the stored bounds.
     */
    suspend fun getDateRangeFilterTypeString(type: DateRangeType): DateRangeModel

    fun getDateRangeFilterType(): Flow<DateRangeType>

    /** The stored custom bounds; emits again whenever they change. */
    fun getDateRangeTimeFrame(): Flow<List<Long>>

    /** How transactions in a range of [type] are grouped in the lists. */
    suspend fun getTransactionGroupType(type: DateRangeType): GroupType

    /** Stores [start, end] as the custom bounds. */
    suspend fun setDateRanges(dateRanges: List<Date>)

    suspend fun setDateRangeFilterType(type: DateRangeType)
}
