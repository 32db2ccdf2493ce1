/*
 * Turns each DateRangeType into millisecond bounds, a display name and a date description, and
 * picks how transactions in a range are grouped. The selected type and the custom bounds live in
 * DateRangeDataStore and are read back as flows. Preset bounds are computed from the current clock
 * on every call. getDateRanges is the single source of bounds, and both the model builder and the
 * grouping choice depend on it.
 */
package com.fenraro.financemanager.core.data.repository

import com.fenraro.financemanager.core.common.utils.AppCoroutineDispatchers
import com.fenraro.financemanager.core.common.utils.toCapitalize
import com.fenraro.financemanager.core.common.utils.toCompleteDate
import com.fenraro.financemanager.core.datastore.DateRangeDataStore
import com.fenraro.financemanager.core.model.DateRangeModel
import com.fenraro.financemanager.core.model.DateRangeType
import com.fenraro.financemanager.core.model.GroupType
import com.fenraro.financemanager.core.repository.DateRangeFilterRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.Date

/**
 * 86,400,000 ms, a fixed day length that ignores daylight-saving shifts.
 */
private const val DAY_IN_MILLIS = 24 * 60 * 60 * 1000L

class DateRangeFilterRepositoryImpl(
    private val dateRangeDataStore: DateRangeDataStore,
    private val dispatchers: AppCoroutineDispatchers,
) : DateRangeFilterRepository {

    /**
     * Returns one model per enum entry, in declaration order, and recomputes each entry's bounds
     * on every call.
     */
    override suspend fun getAllDateRanges(): List<DateRangeModel> =
        DateRangeType.entries.map { getDateRangeFilterTypeString(it) }

    override suspend fun getDateRangeFilterTypeString(type: DateRangeType): DateRangeModel {
        // ALL yields an empty list, which leaves the description blank; every other type yields
        // exactly two bounds.
        val dateRanges = getDateRanges(type)
        return DateRangeModel(
            // "LAST_7_DAYS" reads "Last 7 Days"
            name = type.name.split("_").joinToString(" ") { it.lowercase().toCapitalize() },
            description = if (dateRanges.isEmpty()) "" else
                "${Date(dateRanges[0]).toCompleteDate()} - ${Date(dateRanges[1]).toCompleteDate()}",
            type = type,
            dateRanges = dateRanges
        )
    }

    override fun getDateRangeFilterType(): Flow<DateRangeType> = dateRangeDataStore.getDateRangeType()

    /**
     * These are the bounds last written through setDateRanges, which getDateRanges also uses for
     * CUSTOM.
     */
    override fun getDateRangeTimeFrame(): Flow<List<Long>> = dateRangeDataStore.getDateRanges()

    /**
     * Short ranges group by day, a year by month, everything by year; a custom range by its
     * length.
     */
    override suspend fun getTransactionGroupType(type: DateRangeType): GroupType = when (type) {
        // Every one of these ranges spans a month or less, so transactions are grouped per day.
        DateRangeType.TODAY, DateRangeType.THIS_WEEK, DateRangeType.LAST_7_DAYS,
        DateRangeType.THIS_MONTH -> GroupType.DATE
        DateRangeType.THIS_YEAR -> GroupType.MONTH
        DateRangeType.ALL -> GroupType.YEAR
        DateRangeType.CUSTOM -> {
            val (start, end) = getDateRanges(type)
            // The division truncates. For example, bounds covering 31 whole days differ by 31 days
            // minus 1 ms, which gives 30 and so DATE; 367 whole days give 366, still MONTH.
            val days = (end - start) / DAY_IN_MILLIS
            when {
                days <= 31 -> GroupType.DATE
                days <= 366 -> GroupType.MONTH
                else -> GroupType.YEAR
            }
        }
    }

    /**
     * Expects at least two dates and stores only the first two, as start and end.
     */
    override suspend fun setDateRanges(dateRanges: List<Date>) = withContext(dispatchers.io) {
        dateRangeDataStore.setDateRanges(dateRanges[0].time, dateRanges[1].time)
    }

    override suspend fun setDateRangeFilterType(type: DateRangeType) = withContext(dispatchers.io) {
        dateRangeDataStore.setDateRangeType(type)
    }

    /**
     * [start, end] in epoch millis, both included, in the device's time zone: the preset ranges
     * around now, the stored bounds for CUSTOM (this month until bounds are stored), none for ALL.
     */
    private suspend fun getDateRanges(type: DateRangeType): List<Long> {
        // Starts at local midnight today; each preset then moves start back and end forward from
        // this point.
        val start = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // A clone, so moving end leaves start untouched.
        val end = start.clone() as Calendar
        when (type) {
            // Returns before the minus-one step, so ALL has no bounds at all.
            DateRangeType.ALL -> return emptyList()
            DateRangeType.CUSTOM -> {
                val stored = withContext(dispatchers.io) { dateRangeDataStore.getDateRanges().first() }
                // Stored bounds come back exactly as saved, without the minus-one step below.
                if (stored.size == 2) return stored
                // This fallback applies while fewer than two values have been saved.
                return getDateRanges(DateRangeType.THIS_MONTH)
            }
            // Runs from midnight to the next midnight, minus 1 ms at the end.
            DateRangeType.TODAY -> end.add(Calendar.DAY_OF_MONTH, 1)
            DateRangeType.LAST_7_DAYS -> {
                // Six days back plus today makes seven days.
                start.add(Calendar.DAY_OF_MONTH, -6)
                end.add(Calendar.DAY_OF_MONTH, 1)
            }
            DateRangeType.THIS_WEEK -> {
                // The first day of the week comes from the default locale, so the week may begin
                // on Sunday or on Monday.
                start.set(Calendar.DAY_OF_WEEK, start.firstDayOfWeek)
                end.timeInMillis = start.timeInMillis
                end.add(Calendar.WEEK_OF_YEAR, 1)
            }
            DateRangeType.THIS_MONTH -> {
                start.set(Calendar.DAY_OF_MONTH, 1)
                end.timeInMillis = start.timeInMillis
                // Adding one month lands on the first of next month, whatever the month's length.
                end.add(Calendar.MONTH, 1)
            }
            DateRangeType.THIS_YEAR -> {
                start.set(Calendar.DAY_OF_YEAR, 1)
                end.timeInMillis = start.timeInMillis
                end.add(Calendar.YEAR, 1)
            }
        }
        // The end is the last millisecond before the next range starts.
        return listOf(start.timeInMillis, end.timeInMillis - 1)
    }
}
