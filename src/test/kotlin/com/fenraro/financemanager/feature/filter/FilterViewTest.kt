/*
 * Tests the transaction filter UI on its own in a Compose rule, backed by the app's Koin graph.
 * The first test forces the default time zone to UTC and picks a custom range covering all of last
 * month with the date pickers. It then taps the label's back arrow and expects a custom range one
 * month earlier. The second test checks the choices in the filter sheet against what the filter
 * use cases read back afterwards. pickInPreviousMonth and range share one Calendar: the first uses
 * it to find the day to tap, the second to build the expected label text.
 */
package com.fenraro.financemanager.feature.filter

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.category.GetAllCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.account.GetSelectedAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.category.GetSelectedCategoriesUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.status.GetShowEditedTransactionsUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.transactiontype.GetSelectedTransactionTypesUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.GetPreloadStatusUseCase
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.feature.filter.type.FilterTypeSelectionSheet
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.fenraro.financemanager.StartUpTestApp
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartUpTestApp::class)
class FilterViewTest {
    @get:Rule
    val rule = createComposeRule()

    private val koin get() = GlobalContext.get()

    /** Picks day 1 or the last day of the month before the one the date picker opens on. */
    private fun pickInPreviousMonth(field: String, lastDay: Boolean, month: Calendar) {
        // The field may lie below the visible part of the sheet, so it is scrolled into view
        // before the tap.
        rule.onNodeWithText(field, useUnmergedTree = true).performScrollTo().performClick()
        rule.onNodeWithContentDescription("Change to previous month").performClick()
        // The last day comes from the calendar itself, so months of 28, 29, 30 or 31 days are all
        // handled.
        val day = if (lastDay) month.getActualMaximum(Calendar.DAY_OF_MONTH) else 1
        // The month name is formatted in US English so that it matches the picker's day labels.
        val name = SimpleDateFormat("MMMM", Locale.US).format(month.time)
        // Matches the clickable day whose text contains the month name, day and year, with a
        // substring match because the label holds more than that.
        rule.onNode(hasText("$name $day, ${month.get(Calendar.YEAR)}", substring = true) and hasClickAction()).performClick()
        // Several nodes read Select while the picker is open, and the last one found confirms the
        // picked day.
        rule.onAllNodesWithText("Select").onLast().performClick()
    }

    @Test
    fun lastMonthStepsBackToTheMonthBefore() {
        // The range is kept and stepped in UTC calendar frames
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            rule.setContent { FilterView() }
            // Open the date-range sheet from the label, choose Custom and the bounds of last month
            val label = hasClickAction() and hasText("", substring = true)
            StartUpTestApp.awaitUntil { rule.onAllNodes(label).fetchSemanticsNodes().isNotEmpty() }
            rule.onNode(label).performClick()
            rule.waitUntil(10_000) { rule.onAllNodesWithText("Custom", substring = true).fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("Custom", substring = true).performScrollTo().performClick()
            // Setting day 1 before going back a month makes the calendar start on the first of
            // last month, which range uses as the start of the expected text.
            val lastMonth = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -1) }
            pickInPreviousMonth("From date", lastDay = false, month = lastMonth)
            pickInPreviousMonth("To date", lastDay = true, month = lastMonth)
            // A single match is required here, so only one Select node is left once the picker has
            // closed.
            rule.onNodeWithText("Select").performClick()
            awaitText("Custom (${range(lastMonth)})")

            // The back arrow is the row's first button
            rule.onAllNodes(hasClickAction())[0].performClick()
            // apply moves lastMonth itself back one more month, so the expected range is the month
            // before last, from its first to its last day.
            awaitText("Custom (${range(lastMonth.apply { add(Calendar.MONTH, -1) })})")
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    /**
     * Polls with StartUpTestApp's waiting helper until a node has exactly this text.
     */
    private fun awaitText(text: String) =
        StartUpTestApp.awaitUntil { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun range(month: Calendar): String {
        // This uses the default zone, which the first test has set to UTC, so its dates match the
        // screen's UTC frames.
        val format = SimpleDateFormat("dd/MM/yyyy")
        // A clone, so moving the end to the last day leaves the start unchanged. A 30-day month,
        // for example, gives "01/MM/yyyy - 30/MM/yyyy".
        val end = (month.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH)) }
        return "${format.format(month.time)} - ${format.format(end.time)}"
    }

    @Test
    fun filterSheetChoicesAreReadBackByTheFilterUseCases() {
        // Seeding must be done, so that the first category and account reads below find something.
        StartUpTestApp.awaitUntil { runBlocking { koin.get<GetPreloadStatusUseCase>()() } }
        val category = runBlocking { koin.get<GetAllCategoryUseCase>()().first().first() }
        val account = runBlocking { koin.get<GetAllAccountsUseCase>()().first().first() }
        var dismissed = false
        // The sheet reports closing through onDismiss, which the test uses as the sign that Apply
        // has finished.
        rule.setContent { FilterTypeSelectionSheet(onDismiss = { dismissed = true }) }
        rule.waitUntil(10_000) { rule.onAllNodesWithText(category.name).fetchSemanticsNodes().isNotEmpty() }
        // Each choice is scrolled to and tapped in order, with Apply last, so it sees all four
        // choices.
        listOf("Income", category.name, account.name, "Show edited transactions", "Apply").forEach {
            rule.onNodeWithText(it).performScrollTo().performClick()
        }
        StartUpTestApp.awaitUntil { dismissed }
        runBlocking {
            // Each use case must return exactly the one tapped choice.
            assertEquals(listOf(TransactionType.INCOME), koin.get<GetSelectedTransactionTypesUseCase>()().first())
            assertEquals(listOf(category.id), koin.get<GetSelectedCategoriesUseCase>()().first().map { it.id })
            assertEquals(listOf(account.id), koin.get<GetSelectedAccountUseCase>()().first().map { it.id })
            assertTrue(koin.get<GetShowEditedTransactionsUseCase>()().first())
        }
    }
}
