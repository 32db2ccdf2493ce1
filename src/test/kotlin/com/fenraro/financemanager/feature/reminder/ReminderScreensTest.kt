/*
 * Exercises the reminder list and the add/edit screens in the running MainActivity, checking both
 * the UI and what the ReminderRepository and WorkManager hold afterwards. Set-up grants the
 * notification permission and waits for the start-up migration flag, so the default daily reminder
 * exists before any test counts or adds reminders. Tests navigate with the Koin navigator, act on
 * semantics nodes, and then poll with waitFor. Each reminder's scheduled job is found as unique
 * work named "reminder_" plus its id, which ties repository rows to WorkManager entries.
 */
package com.fenraro.financemanager.feature.reminder

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.fenraro.financemanager.MainActivity
import com.fenraro.financemanager.StartUpTestApp
import com.fenraro.financemanager.core.model.Reminder
import com.fenraro.financemanager.core.model.ReminderScheduleType
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import com.fenraro.financemanager.core.repository.ReminderRepository
import com.fenraro.financemanager.core.repository.ReminderTimeRepository
import java.util.Calendar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The reminder screens in the running app: real Koin modules, Room, DataStore and WorkManager.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp", application = StartUpTestApp::class)
class ReminderScreensTest {
    /**
     * Starts MainActivity for each test, so the reminder screens run inside the full app.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The application context is used both for the permission shadow and for the WorkManager
     * instance that the tests query.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter rather than a stored value, so every access resolves from whatever container is
     * current.
     */
    private val koin get() = GlobalContext.get()
    private val repository get() = koin.get<ReminderRepository>()

    @Before
    fun setUp() {
        // The permission is granted through the Robolectric shadow of the application before any
        // screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The start-up migration adds the default daily reminder; wait for it so it is not added
        // again while a test runs.
        waitFor { runBlocking { koin.get<ReminderTimeRepository>().isMigrated.first() } }
    }

    @Test
    fun weeklyReminderIsListedAndEnqueuedForNextMonday() {
        // Builds a weekly Monday reminder through the form, then checks the stored row and its
        // scheduled work.
        openList()
        rule.onNodeWithContentDescription("Add reminder").performClick()
        rule.onNodeWithText("Name").performTextInput("Pay rent")
        rule.onNodeWithText("Weekly").performClick()
        rule.onNodeWithText("Mon").performClick()
        // The time row may sit below the visible form, so it is scrolled into view before the
        // click.
        rule.onNodeWithText("Notification time", substring = true).performScrollTo().performClick()
        // Picks hour 9 on the clock picker, and SELECT confirms it; the assertions below expect
        // the minute to be 0.
        rule.onNodeWithContentDescription("9 o'clock").performClick()
        rule.onNodeWithText("SELECT").performClick()
        rule.onNodeWithText("Save").performClick()

        // The Save button vanishing marks the editor closing and the list showing again.
        waitFor { rule.onAllNodes(hasText("Save")).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Pay rent").assertExists()
        val reminder = runBlocking { repository.getAllReminders().first() }.single { it.name == "Pay rent" }
        assertEquals(listOf(Calendar.MONDAY), reminder.weekDays)
        assertEquals(9 to 0, reminder.hour to reminder.minute)

        // Builds the expected first run: today at 09:00:00.000, moved a day at a time until it is
        // a Monday later than now. For example, Monday at 08:00 keeps today, while Monday at 10:00
        // moves seven days ahead.
        val nextMonday = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            while (get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY || !after(Calendar.getInstance())) add(Calendar.DAY_OF_MONTH, 1)
        }
        val work = workOf(reminder.id).single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // Allows up to 60,000 ms of drift between WorkManager's next schedule time and the
        // computed Monday.
        assertTrue(Math.abs(work.nextScheduleTimeMillis - nextMonday.timeInMillis) < 60_000)
    }

    @Test
    fun blankNameIsRefusedWithItsMessage() {
        // A null argument opens the editor for a new reminder.
        koin.get<AppComposeNavigator>().navigate(financemanagerScreens.AddEditReminderScreen(null))
        waitFor { rule.onAllNodes(hasText("Save")).fetchSemanticsNodes().isNotEmpty() }
        // Three spaces count as a blank name, so the message must show and no blank-named row may
        // be stored.
        rule.onNodeWithText("Name").performTextInput("   ")
        rule.onNodeWithText("Save").performClick()

        rule.onNodeWithText("Name is required").assertExists()
        assertTrue(runBlocking { repository.getAllReminders().first() }.none { it.name.isBlank() })
    }

    @Test
    fun eleventhRecurringReminderIsRefused() {
        // Tops the recurring count up to exactly ten by counting non-ONE_TIME reminders, the
        // migrated daily one included. For example, one existing reminder means nine saved, named
        // "Bill 0" to "Bill 8". If there are already ten or more, repeat runs zero times.
        runBlocking {
            val recurring = repository.getAllReminders().first().count { it.scheduleType != ReminderScheduleType.ONE_TIME }
            repeat(10 - recurring) { repository.saveReminder(reminder("Bill $it")) }
        }
        openList()
        // The limit counts the listed reminders, so they must be on the screen first.
        waitFor { rule.onAllNodes(hasText("Bill 0")).fetchSemanticsNodes().isNotEmpty() }
        // The limit counts the listed reminders, so they must be on the screen first.
        waitFor { rule.onAllNodes(hasText("Bill 0")).fetchSemanticsNodes().isNotEmpty() }
        // At the limit, Add shows the message instead of opening the editor, so no Save node may
        // exist.
        rule.onNodeWithContentDescription("Add reminder").performClick()

        waitFor {
            rule.onAllNodes(hasText("Maximum reminder limit (10) reached")).fetchSemanticsNodes().isNotEmpty()
        }
        assertTrue(rule.onAllNodes(hasText("Save")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun disablingCancelsItsWork() {
        // saveReminder returns the new row id, which is then used for both the work lookup and the
        // repository lookup.
        val id = runBlocking { repository.saveReminder(reminder("Pay rent")) }
        openList()
        // Waits until the reminder's unique work is enqueued, so the cancellation seen later can
        // only come from the toggle.
        waitFor { workOf(id).singleOrNull()?.state == WorkInfo.State.ENQUEUED }
        // Matches the toggleable node inside the row that shows "Pay rent".
        val toggle = isToggleable() and hasAnyAncestor(hasText("Pay rent"))
        waitFor { rule.onAllNodes(toggle).fetchSemanticsNodes().isNotEmpty() }

        rule.onNode(toggle).performClick()

        // Both the work state and the stored flag have to change; the !! requires the row to still
        // exist.
        waitFor { workOf(id).single().state == WorkInfo.State.CANCELLED && runBlocking { !repository.getReminderById(id)!!.isEnabled } }
        assertTrue(runBlocking { !repository.getReminderById(id)!!.isEnabled })
    }

    @Test
    fun deleteAsksFirst() {
        val id = runBlocking { repository.saveReminder(reminder("Pay rent")) }
        openList()
        waitFor { rule.onAllNodes(hasContentDescription("Delete Pay rent")).fetchSemanticsNodes().isNotEmpty() }

        // The delete icon only opens a confirmation, so the row must still be stored at this
        // point.
        rule.onNodeWithContentDescription("Delete Pay rent").performClick()
        rule.onNodeWithText("Do you want to delete this item?").assertExists()
        assertTrue(runBlocking { repository.getReminderById(id) } != null)

        rule.onNodeWithText("Yes, delete").performClick()
        // After confirming, waits until the repository returns null for the id, and then expects
        // the row to be gone from the screen.
        waitFor { runBlocking { repository.getReminderById(id) } == null }
        rule.onNodeWithText("Pay rent").assertDoesNotExist()
    }

    /**
     * Navigates to the list and waits for its "Reminder" text before the caller goes on.
     */
    private fun openList() {
        koin.get<AppComposeNavigator>().navigate(financemanagerScreens.ReminderScreen)
        waitFor { rule.onAllNodes(hasText("Reminder")).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Runs the main looper between checks, so the view models' coroutines go on. */
    private fun waitFor(condition: () -> Boolean) = rule.waitUntil(10_000) { rule.waitForIdle(); condition() }

    /**
     * Blocks on the WorkManager future; the list is empty when no work was ever enqueued under
     * that name.
     */
    private fun workOf(id: Long): List<WorkInfo> =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("reminder_$id").get()

    /**
     * A daily 9:00 reminder, which is recurring and so counts toward the limit of ten.
     */
    private fun reminder(name: String) =
        Reminder(name = name, scheduleType = ReminderScheduleType.DAILY, hour = 9, minute = 0)
}
