/*
 * Follows a saved reminder to a posted notification under Robolectric, with the Koin context and
 * WorkManager that StartUpTestApp sets up. A reminder's work is looked up as unique work named
 * from its id, and notifications are read from the shadowed NotificationManager. One test
 * schedules by id, then replays the queued request's input as an immediate request so the worker
 * posts at once. The other cancels all work, sends a boot broadcast to see the reminder queued
 * again, and then sends a broadcast to BootAlarmReceiver, which posts the generic notification.
 */
package com.fenraro.financemanager.core.notification

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.fenraro.financemanager.StartUpTestApp
import com.fenraro.financemanager.StartUpTestApp.Companion.awaitUntil
import com.fenraro.financemanager.core.domain.usecase.settings.reminder.SaveReminderUseCase
import com.fenraro.financemanager.core.model.Reminder
import com.fenraro.financemanager.core.model.ReminderScheduleType
import com.fenraro.financemanager.core.model.getNextTriggerTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@Config(application = StartUpTestApp::class)
class ReminderNotificationTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val koin get() = GlobalContext.get()
    private val workManager get() = WorkManager.getInstance(app)

    /**
     * Posting needs this permission on the shadow application, so it is granted before each test.
     */
    @Before
    fun allowNotifications() = shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    /** A daily reminder two hours from now, saved as the reminder screen saves it. */
    private fun saveReminder(): Reminder = runBlocking {
        // Only the hour and minute are kept, so the daily reminder is set for about two hours from
        // now.
        val at = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 2) }
        val reminder = Reminder(
            name = "Pay rent", description = "Before noon", scheduleType = ReminderScheduleType.DAILY,
            hour = at.get(Calendar.HOUR_OF_DAY), minute = at.get(Calendar.MINUTE)
        )
        // getOrThrow fails the test if saving failed; the copy carries the id the save returned.
        reminder.copy(id = koin.get<SaveReminderUseCase>()(reminder).getOrThrow())
    }

    /**
     * get() blocks until WorkManager answers, so the list is complete when returned.
     */
    private fun work(reminder: Reminder) = workManager.getWorkInfosForUniqueWork("reminder_${reminder.id}").get()

    private fun notifications() =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * A missing extra becomes the string "null" and does not throw.
     */
    private fun Notification.titleAndText() =
        extras.getCharSequence(Notification.EXTRA_TITLE).toString() to
            extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun savedReminderIsEnqueuedAtItsNextTriggerAndItsWorkerPostsIt() {
        val reminder = saveReminder()
        runBlocking { koin.get<NotificationScheduler>().scheduleReminderById(reminder.id) }
        val info = work(reminder).single { it.state == WorkInfo.State.ENQUEUED }
        // Allows up to 5,000 ms between the queued time and a fresh computation of the next
        // trigger.
        assertTrue(abs(info.nextScheduleTimeMillis - reminder.getNextTriggerTime()!!.timeInMillis) < 5_000)

        // The same request once it is due, as WorkManager runs it at the trigger.
        val spec = runBlocking(Dispatchers.IO) {
            (workManager as WorkManagerImpl).workDatabase.workSpecDao().getWorkSpec(info.id.toString())!!
        }
        // The queued request's input is read from WorkManager's own database on an IO thread and
        // sent again with no delay, so the same worker runs now.
        val due = OneTimeWorkRequestBuilder<NotificationWorker>().setInputData(spec.input).build()
        workManager.enqueue(due)
        awaitUntil { workManager.getWorkInfoById(due.id).get()?.state == WorkInfo.State.SUCCEEDED }
        assertEquals("Pay rent" to "Before noon", notifications().single().titleAndText())
    }

    @Test
    fun bootReschedulesEnabledRemindersAndOtherBroadcastsShowTheGenericOne() {
        val reminder = saveReminder()
        // The start-up chain schedules it too; wait for that, then drop all work.
        awaitUntil { work(reminder).any { it.state == WorkInfo.State.ENQUEUED } }
        // With nothing queued, any enqueued work seen after the boot broadcast can only come from
        // it.
        workManager.cancelAllWork().result.get()
        awaitUntil { work(reminder).none { it.state == WorkInfo.State.ENQUEUED } }

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        awaitUntil { work(reminder).any { it.state == WorkInfo.State.ENQUEUED } }

        // An explicit intent with no action, which the receiver answers with the generic title and
        // text.
        app.sendBroadcast(Intent(app, BootAlarmReceiver::class.java))
        awaitUntil { notifications().isNotEmpty() }
        assertEquals(
            app.getString(R.string.notification_title) to app.getString(R.string.notification_description),
            notifications().single().titleAndText()
        )
    }
}
