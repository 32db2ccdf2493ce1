/*
 * Registers LoanNotificationWorker to run once a day through WorkManager under a unique name, and
 * cancels it by that same name, so both calls must keep the string identical.
 */
package com.fenraro.financemanager.feature.loans.notification

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

class LoanNotificationScheduler(private val context: Context) {

    fun scheduleDailyChecks() {
        val workRequest = PeriodicWorkRequestBuilder<LoanNotificationWorker>(1, TimeUnit.DAYS)
            .build()

        // With UPDATE, a repeat call revises the existing job for this name rather than adding a
        // second one.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "daily_loan_reminder",
            ExistingPeriodicWorkPolicy.UPDATE,
            workRequest
        )
    }

    fun cancelChecks() {
        WorkManager.getInstance(context).cancelUniqueWork("daily_loan_reminder")
    }
}
