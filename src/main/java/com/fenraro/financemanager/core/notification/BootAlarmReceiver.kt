/*
 * Reacts to broadcasts: after boot, the Koin-provided NotificationScheduler reschedules enabled
 * reminders, and any other intent posts the reminder notification. Work runs in an IO coroutine
 * while goAsync holds the broadcast open until it ends.
 */
package com.fenraro.financemanager.core.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

class BootAlarmReceiver:BroadcastReceiver(){
    companion object {
        private const val TAG = "AlarmReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {

        val koin = GlobalContext.get()
        val scheduler = koin.get<NotificationScheduler>()
        // The IO dispatcher keeps scheduler work off the main thread that onReceive runs on.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // Keeps the broadcast alive until the coroutine below has finished its work.
        val pendingResult = goAsync()

        scope.launch {
            when (intent.action) {
                Intent.ACTION_BOOT_COMPLETED -> {
                    Log.d(TAG, "onReceive: BOOT_COMPLETED")
                    scheduler.scheduleAllEnabled()
                }

                // Any other broadcast is a fired reminder alarm
                else -> {
                    val description = context.getString(R.string.notification_description)
                    val title = context.getString(R.string.notification_title)
                    scheduler.showNotification(DESTINATION_CLASS,title,description)
                }
            }
        }.invokeOnCompletion { pendingResult.finish() }

    }
}

/**
 * Passed as plain text rather than a class reference, so it must match the activity's real package
 * and name.
 */
const val DESTINATION_CLASS = "com.fenraro.financemanager.MainActivity"
