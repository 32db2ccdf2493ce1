package com.fenraro.financemanager.core.data.di

import com.fenraro.financemanager.core.datastore.CurrencyDataStore
import com.fenraro.financemanager.core.datastore.DateRangeDataStore
import com.fenraro.financemanager.core.datastore.FeedbackDataStore
import com.fenraro.financemanager.core.datastore.ReminderTimeDataStore
import com.fenraro.financemanager.core.datastore.SettingsDataStore
import com.fenraro.financemanager.core.datastore.ThemeDataStore
import com.fenraro.financemanager.core.settings.di.CoreSettingsModule
import org.koin.dsl.module

/**
 * Every data store reads and writes the one DataStore<Preferences> of CoreSettingsModule; a second
 * DataStore on the same file would fail.
 */
val datastoreModule = module {
    includes(CoreSettingsModule)
    single { CurrencyDataStore(get()) }
    single { SettingsDataStore(get()) }
    single { ThemeDataStore(get()) }
    single { FeedbackDataStore(get()) }
    single { DateRangeDataStore(get()) }
    single { ReminderTimeDataStore(get()) }
}
