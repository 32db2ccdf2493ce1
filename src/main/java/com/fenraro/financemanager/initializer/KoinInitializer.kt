/*
 * Starts the global Koin container with Android logging, the application context, a Koin-backed
 * WorkManager worker factory and all app modules, and hands the KoinApplication to App Startup. It
 * has no dependencies, so it can run first. The other initializers read the container through
 * GlobalContext and list this class so their create runs afterwards.
 */
package com.fenraro.financemanager.initializer

import android.content.Context
import androidx.startup.Initializer
import com.fenraro.financemanager.core.data.di.activityModule
import com.fenraro.financemanager.core.data.di.appModule
import com.fenraro.financemanager.core.data.di.RepositoryModule
import com.fenraro.financemanager.core.data.di.datastoreModule
import com.fenraro.financemanager.core.data.di.dispatcherModule
import com.fenraro.financemanager.core.database.di.DatabaseModule
import com.fenraro.financemanager.core.domain.usecase.di.UseCaseModule
import com.fenraro.financemanager.core.navigation.navigationModule
import com.fenraro.financemanager.core.notification.NotificationModule
import com.fenraro.financemanager.di.viewModelModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.workmanager.koin.workManagerFactory
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin

class KoinInitializer : Initializer<KoinApplication> {
    override fun create(context: Context): KoinApplication {
        // startKoin throws if a global Koin is already running, so this must be the only place
        // that starts it.
        return startKoin {
            androidLogger()
            androidContext(context)
            workManagerFactory()
            // Definitions resolve lazily on get(), so this order does not limit which module may
            // depend on which.
            modules(
                appModule,
                activityModule,
                dispatcherModule,
                datastoreModule,
                RepositoryModule,
                UseCaseModule,
                DatabaseModule,
                navigationModule,
                viewModelModule,
                NotificationModule
            )
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

}
