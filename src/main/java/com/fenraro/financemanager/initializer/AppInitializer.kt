/*
 * At startup, fetches three use cases from the global Koin container. It runs them in order in a
 * main-dispatcher coroutine: the theme, then the default reminder migration, then scheduling of
 * enabled notifications. Listing KoinInitializer as a dependency makes sure Koin is started first.
 */
package com.fenraro.financemanager.initializer

import android.content.Context
import androidx.startup.Initializer
import com.fenraro.financemanager.core.domain.usecase.settings.reminder.MigrateDefaultReminderUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.theme.ApplyThemeUseCase
import com.fenraro.financemanager.core.notification.NotificationScheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

class AppInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        // Throws if Koin has not been started yet.
        val koin = GlobalContext.get()

        val applyThemeUseCase: ApplyThemeUseCase = koin.get()
        val notificationScheduler: NotificationScheduler = koin.get()
        val migrateDefaultReminderUseCase: MigrateDefaultReminderUseCase = koin.get()

        // The scope is not kept, and create returns before these steps run; an exception in one
        // step skips every step after it.
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            // apply theme
            applyThemeUseCase()
            // migrate default reminder
            migrateDefaultReminderUseCase()
            // schedule all enabled
            notificationScheduler.scheduleAllEnabled()
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(KoinInitializer::class.java, WorkManagerInitializer::class.java)
    }
}
