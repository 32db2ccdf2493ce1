/*
 * Registers notification dependencies with Koin: one shared NotificationScheduler built from the
 * app context and ReminderRepository, and a NotificationWorker factory given WorkManager's
 * parameters plus that same scheduler.
 */
package com.fenraro.financemanager.core.notification

import androidx.work.WorkerParameters
import com.fenraro.financemanager.core.repository.ReminderRepository
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.workmanager.dsl.worker
import org.koin.dsl.module

val NotificationModule = module {
    single<NotificationScheduler> { NotificationScheduler(androidContext(),get<ReminderRepository>()) }
    worker<NotificationWorker> { NotificationWorker(androidContext(),get<WorkerParameters>(),get<NotificationScheduler>()) }
}
