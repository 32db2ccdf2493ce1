/*
 * Exercises the transaction-feed filter and the date-range moves through use cases taken from the
 * global Koin context that StartUpTestApp sets up. The Update and Save use cases store the filter
 * settings, and the Get use cases read them back as flows, so each test saves its settings first
 * and then takes the first emission. The default time zone is UTC during each test and restored
 * after it, and every bound is built in that zone by the date helper.
 */
package com.fenraro.financemanager.core.domain

import com.fenraro.financemanager.StartUpTestApp
import com.fenraro.financemanager.core.domain.usecase.account.AddAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.category.AddCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.account.UpdateSelectedAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.GetDateRangeUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.MoveDateRangeBackwardUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.MoveDateRangeForwardUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.SaveDateRangeUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.transactiontype.UpdateSelectedTransactionTypesUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.AddTransactionUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.GetTransactionWithFilterUseCase
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.AccountType
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.DateRangeType
import com.fenraro.financemanager.core.model.StoredIcon
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.TransactionType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(application = StartUpTestApp::class)
class TransactionFilterTest {
    /**
     * Looks the context up on each access, so it resolves against the one in force when the test
     * runs.
     */
    private val koin get() = GlobalContext.get()
    /**
     * Read at construction, before the switch to UTC, so restoreZone puts back the zone that was
     * in force.
     */
    private val timeZone = TimeZone.getDefault()

    // The date-range rules work in UTC; the device zone follows suit here.
    @Before
    fun utc() = TimeZone.setDefault(TimeZone.getTimeZone("UTC"))

    @After
    fun restoreZone() = TimeZone.setDefault(timeZone)

    /**
     * Clearing first zeroes every field the current time filled in; month is a Calendar constant
     * counted from zero, so date(Calendar.JANUARY, 1, 0) is 00:00:00.000 on the first of January.
     */
    private fun date(month: Int, day: Int, hour: Int = 12, minute: Int = 0, second: Int = 0, ms: Int = 0, year: Int = 2025) =
        Calendar.getInstance().apply { clear(); set(year, month, day, hour, minute, second); set(Calendar.MILLISECOND, ms) }.time

    /**
     * Turns each stored bound into a Date so it can be compared with values from date().
     */
    private suspend fun range() = koin.get<GetDateRangeUseCase>()().first().dateRanges.map(::Date)

    @Test
    fun feedKeepsTheSelectedTypeAccountAndDateRange() = runBlocking {
        val icon = StoredIcon("wallet", "#000000")
        listOf("a1", "a2").forEach {
            koin.get<AddAccountUseCase>()(Account(it, it, AccountType.REGULAR, icon, Date(0), Date(0)))
        }
        koin.get<AddCategoryUseCase>()(Category("food", "Food", CategoryType.EXPENSE, icon, Date(0), Date(0)))
        koin.get<AddCategoryUseCase>()(Category("pay", "Pay", CategoryType.INCOME, icon, Date(0), Date(0)))
        // createdOn and updatedOn are set to the same day, so the range check holds whichever of
        // the two the filter reads.
        fun tx(id: String, type: TransactionType, account: String, category: String, on: Date) = Transaction(
            id = id, notes = id, categoryId = category, fromAccountId = account, toAccountId = null,
            amount = Amount(10.0), imagePath = "", type = type, createdOn = on, updatedOn = on
        )
        // Apart from jan10 and jan20, each transaction fails exactly one filter: income by type,
        // otherAccount by account and february by date.
        listOf(
            tx("jan10", TransactionType.EXPENSE, "a1", "food", date(Calendar.JANUARY, 10)),
            tx("income", TransactionType.INCOME, "a1", "pay", date(Calendar.JANUARY, 11)),
            tx("otherAccount", TransactionType.EXPENSE, "a2", "food", date(Calendar.JANUARY, 12)),
            tx("february", TransactionType.EXPENSE, "a1", "food", date(Calendar.FEBRUARY, 1)),
            tx("jan20", TransactionType.EXPENSE, "a1", "food", date(Calendar.JANUARY, 20)),
        ).forEach { koin.get<AddTransactionUseCase>()(it) }

        koin.get<UpdateSelectedTransactionTypesUseCase>()(listOf(TransactionType.EXPENSE))
        koin.get<UpdateSelectedAccountUseCase>()(listOf("a1"))
        // From midnight on January 1 to the last millisecond of January 31, so both noon dates in
        // January fall inside and February 1 does not.
        koin.get<SaveDateRangeUseCase>()(
            DateRangeType.CUSTOM, listOf(date(Calendar.JANUARY, 1, 0), date(Calendar.JANUARY, 31, 23, 59, 59, 999))
        )

        val feed = koin.get<GetTransactionWithFilterUseCase>()().first()
        // jan20 comes first although jan10 was added before it.
        assertEquals(listOf("jan20", "jan10"), feed.map { it.id })
    }

    @Test
    fun movingTheRangeBackAndForwardShiftsItsBounds() = runBlocking {
        val january = listOf(date(Calendar.JANUARY, 1, 0), date(Calendar.JANUARY, 31, 23, 59, 59, 999))
        koin.get<SaveDateRangeUseCase>()(DateRangeType.CUSTOM, january)

        // A range that is a calendar month moves by a month.
        koin.get<MoveDateRangeBackwardUseCase>()(DateRangeType.CUSTOM)
        // The same month of the year before; the year is the last positional argument of date.
        val december = listOf(date(Calendar.DECEMBER, 1, 0, year = 2024), date(Calendar.DECEMBER, 31, 23, 59, 59, 999, 2024))
        assertEquals(december, range())
        koin.get<MoveDateRangeForwardUseCase>()(DateRangeType.CUSTOM)
        // Moving forward again gives back the exact January bounds, so the two moves undo each
        // other.
        assertEquals(january, range())

        // Any other span moves by its own length.
        val span = listOf(date(Calendar.JANUARY, 5, 0), date(Calendar.JANUARY, 15, 0))
        // Ten days, from midnight on the 5th to midnight on the 15th; forward makes the old end
        // the new start, giving the 15th to the 25th with no gap of even a millisecond.
        koin.get<SaveDateRangeUseCase>()(DateRangeType.CUSTOM, span)
        koin.get<MoveDateRangeForwardUseCase>()(DateRangeType.CUSTOM)
        assertEquals(listOf(date(Calendar.JANUARY, 15, 0), date(Calendar.JANUARY, 25, 0)), range())
        koin.get<MoveDateRangeBackwardUseCase>()(DateRangeType.CUSTOM)
        // Backward returns to the saved span.
        assertEquals(span, range())

        // Two or eight whole days are no day or week: they too move by their own length.
        listOf(6, 12).forEach { lastDay ->
            val days = listOf(date(Calendar.JANUARY, 5, 0), date(Calendar.JANUARY, lastDay, 23, 59, 59, 999))
            // With lastDay 6 this saves two whole days and with 12 eight, each ending at
            // 23:59:59.999.
            koin.get<SaveDateRangeUseCase>()(DateRangeType.CUSTOM, days)
            koin.get<MoveDateRangeForwardUseCase>()(DateRangeType.CUSTOM)
            // Only the new start is checked: it equals the old end, millisecond for millisecond.
            assertEquals(days[1], range()[0])
        }
    }
}
