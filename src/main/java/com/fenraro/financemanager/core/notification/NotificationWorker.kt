/*
 * Runs a queued reminder job: it posts the notification carried in its input data and, for a main
 * job, asks the scheduler to queue the reminder's next occurrence.
 */
package com.fenraro.financemanager.core.notification

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

class NotificationWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val notificationScheduler: NotificationScheduler
) : CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result {
        // Missing title or content falls back to string resources, although the scheduler always
        // sets both keys.
        val title = inputData.getString("title") ?: context.getString(R.string.notification_title)
        val content = inputData.getString("content") ?: context.getString(R.string.notification_description)
        
        notificationScheduler.showNotification("com.fenraro.financemanager.MainActivity", title, content)

        val isAdvance = inputData.getBoolean("isAdvance", false)
        // Advance jobs stop after showing their notice; only main jobs reschedule, and -1 marks
        // input without a reminder id.
        if (!isAdvance) {
            val reminderId = inputData.getLong("reminderId", -1L)
            if (reminderId != -1L) {
                // set up the next notification for this reminder
                notificationScheduler.scheduleReminderById(reminderId)
            }
        }

        // Success is returned even when showNotification posted nothing because permission was
        // missing.
        return Result.success()
    }
}
