package com.fenraro.financemanager.initializer

import android.content.Context
import androidx.startup.Initializer
import androidx.work.WorkManager

/**
 * Koin's workManagerFactory() in [KoinInitializer] already initialises WorkManager with the Koin
 * worker factory (the library's own initializer is removed in the manifest), so this only hands
 * back the instance.
 */
class WorkManagerInitializer : Initializer<WorkManager> {
    override fun create(context: Context): WorkManager = WorkManager.getInstance(context)

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(KoinInitializer::class.java)
}
