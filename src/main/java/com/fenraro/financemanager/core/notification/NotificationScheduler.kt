/*
 * Turns stored reminders into delayed WorkManager jobs and posts the notification that those jobs
 * ask for. Each reminder can own one main job, named after its id, and one advance job under the
 * same name with an "_advance" suffix. Both are enqueued with REPLACE, so rescheduling swaps a job
 * instead of adding another. When a main job runs, NotificationWorker calls showNotification and
 * then scheduleReminderById, which reloads the reminder and queues its next occurrence, so a
 * recurring reminder chains one job at a time. Scheduling and display both stop early when
 * notification permission is missing.
 */
package com.fenraro.financemanager.core.notification

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.fenraro.financemanager.core.model.AdvanceNoticeUnit
import com.fenraro.financemanager.core.model.Reminder
import com.fenraro.financemanager.core.model.getNextTriggerTime
import com.fenraro.financemanager.core.repository.ReminderRepository

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Scheduler for reminders, using delayed WorkManager jobs.
 */
class NotificationScheduler(
    private val context: Context,
    private val reminderRepository: ReminderRepository
) {
    /**
     * Schedule all enabled reminders from the database.
     */
    suspend fun scheduleAllEnabled() {
        // Each enabled reminder goes through scheduleReminder, so the permission check, the
        // past-time skip and REPLACE naming apply to every one, and calling this again re-enqueues
        // instead of duplicating.
        val reminders = reminderRepository.getEnabledReminders()
        reminders.forEach { scheduleReminder(it) }
    }

    /**
     * Schedule the reminder with a specific ID, if it exists and is enabled.
     *
     * @param id ID of the reminder to be scheduled.
     */
    suspend fun scheduleReminderById(id: Long) {
        // A missing or disabled reminder returns without touching its queued work; removing those
        // jobs is left to cancelReminder.
        val reminder = reminderRepository.getReminderById(id) ?: return
        if (!reminder.isEnabled) return

        scheduleReminder(reminder)
    }

    /**
     * Schedule a reminder.
     *
     * @param reminder Reminder to schedule.
     */
    suspend fun scheduleReminder(reminder: Reminder) {
        // Without permission nothing is enqueued, and jobs already queued for this reminder stay
        // in place.
        if (!canWeShowNotification()) return

        val triggerTime = reminder.getNextTriggerTime()
        if (triggerTime == null) {
            // no valid trigger time (e.g., one-time reminder in the past)
            cancelReminder(reminder.id)
            return
        }

        // Delay is the gap in milliseconds between the next trigger and now; for example, a
        // trigger at 10:00:00 checked at 09:59:30 gives 30000.
        val delay = triggerTime.timeInMillis - Date().time
        // A trigger that is already due leaves any queued job untouched and also skips the
        // advance-notice step below.
        if (delay <= 0) return

        // The worker reads these keys back. An empty or null description falls back to the default
        // text, and leaving out isAdvance makes the worker treat this as a main job that
        // reschedules.
        val data = Data
            .Builder()
            .putLong("reminderId", reminder.id)
            .putString("title", reminder.name)
            .putString("content", reminder.description?.takeIf { it.isNotEmpty() } ?: "Add transactions or check your budget")
            .build()

        val oneTimeRequestWork = OneTimeWorkRequest
            .Builder(NotificationWorker::class.java)
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .setInputData(data)
            .build()

        // REPLACE under the id-based name drops any earlier pending main job for this reminder, so
        // at most one stays queued.
        WorkManager
            .getInstance(context)
            .enqueueUniqueWork(
                "reminder_${reminder.id}",
                ExistingWorkPolicy.REPLACE,
                oneTimeRequestWork
            )

        // Without both advance fields, any earlier advance job is cancelled, so an advance setting
        // that was removed stops firing.
        if (reminder.advanceNoticeValue != null && reminder.advanceNoticeUnit != null) {
            scheduleAdvanceNotice(reminder, triggerTime)
        } else {
            WorkManager
                .getInstance(context)
                .cancelUniqueWork("reminder_${reminder.id}_advance")
        }
    }

    private fun scheduleAdvanceNotice(reminder: Reminder, triggerTime: Calendar) {
        // The Calendar is cloned so that shifting the advance time leaves the caller's trigger
        // time unchanged.
        val advanceTime = triggerTime.clone() as Calendar

        // EXACT_DATE with a stored date replaces the time outright. EXACT_DATE without one reaches
        // the empty branch below, which leaves the advance time equal to the trigger.
        if (reminder.advanceNoticeUnit == AdvanceNoticeUnit.EXACT_DATE && reminder.advanceNoticeExactDate != null) {
            advanceTime.timeInMillis = reminder.advanceNoticeExactDate!!
        } else {
            // Subtracts value units from the trigger. For example, 2 DAYS before March 10 09:00
            // gives March 8 09:00, and 1 MONTHS before March 31 lands at the end of February
            // because Calendar clamps the day.
            val value = reminder.advanceNoticeValue!!
            when (reminder.advanceNoticeUnit!!) {
                AdvanceNoticeUnit.HOURS -> advanceTime.add(Calendar.HOUR_OF_DAY, -value)
                AdvanceNoticeUnit.DAYS -> advanceTime.add(Calendar.DAY_OF_MONTH, -value)
                AdvanceNoticeUnit.MONTHS -> advanceTime.add(Calendar.MONTH, -value)
                AdvanceNoticeUnit.EXACT_DATE -> {}
            }
        }

        val delay = advanceTime.timeInMillis - Date().time
        // An advance time already in the past is dropped without cancelling a previous advance job
        // under this name.
        if (delay <= 0) return

        // isAdvance tells the worker to show this notice without rescheduling, since the main job
        // handles that.
        val data = Data
            .Builder()
            .putLong("reminderId", reminder.id)
            .putString("title", "Upcoming: ${reminder.name}")
            .putString("content", reminder.description?.takeIf { it.isNotEmpty() } ?: "Add transactions or check your budget")
            .putBoolean("isAdvance", true)
            .build()

        val workRequest = OneTimeWorkRequest
            .Builder(NotificationWorker::class.java)
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .setInputData(data)
            .build()

        WorkManager
            .getInstance(context)
            .enqueueUniqueWork(
                "reminder_${reminder.id}_advance",
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
    }

    /**
     * Cancel a reminder and its advance notice.
     *
     * @param id ID of the reminder to cancel.
     */
    fun cancelReminder(id: Long) {
        // Both unique names a reminder can own are cancelled; cancelling a name with no queued
        // work has no effect.
        WorkManager
            .getInstance(context)
            .cancelUniqueWork("reminder_$id")

        WorkManager
            .getInstance(context)
            .cancelUniqueWork("reminder_${id}_advance")
    }

    /**
     * Show a notification.
     *
     * @param destinationClass Specify the class name of the activity that should open when the user tap the notification.
     * @param title Notification title.
     * @param content Notification text.
     */
    suspend fun showNotification(destinationClass: String, title: String, content: String) {
        if (!canWeShowNotification()) return

        // Creating a channel that already exists does not recreate it, so this runs on every call
        // before the builder refers to CHANNEL_GENERAL.
        createChannelIfRequired()

        val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // destinationClass must name a loadable class, because Class.forName resolves it here and
        // again for the parent stack.
        val notificationIntent = Intent(context, Class.forName(destinationClass)).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            action = "add_transaction"
        }

        val pendingIntent = TaskStackBuilder.create(context).run {
            addParentStack(Class.forName(destinationClass))
            addNextIntent(notificationIntent)
            // The request code and the notification id both come from title.hashCode(). A later
            // notification with the same title replaces the earlier one and updates its
            // PendingIntent, while different titles appear side by side unless their hashes
            // collide.
            getPendingIntent(title.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        val notification = NotificationCompat.Builder(context, NotificationChannelId.CHANNEL_GENERAL)
            .setContentTitle(title)
            .setContentText(content)
            .setAutoCancel(true)
            .setSound(alarmSound)
            .setSmallIcon(R.drawable.account_balance_wallet)
            .setContentIntent(pendingIntent)
            .build()

        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(title.hashCode(), notification)
    }

    /**
     * Before Android 13, posting needs no runtime permission, so only newer versions check
     * POST_NOTIFICATIONS.
     */
    private fun canWeShowNotification(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED)

    private fun createChannelIfRequired() =
        createNotificationChannel(NotificationChannelId.CHANNEL_GENERAL, "General", "Used for reminders")

    private fun createNotificationChannel(channelId: String, channelName: String, channelDescription: String) =
        NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            .apply {
                description = channelDescription
                lightColor = Color.BLUE
            }.let {
                NotificationManagerCompat
                    .from(context)
                    .createNotificationChannel(it)
            }

}
