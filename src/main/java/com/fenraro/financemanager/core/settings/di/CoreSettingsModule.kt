/*
 * Wires the app's number-format settings into Koin: one Preferences DataStore feeds a datastore
 * wrapper, which backs the setting repository that the number-format repository reads through.
 */
package com.fenraro.financemanager.core.settings.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.fenraro.financemanager.core.settings.data.datastore.NumberFormatSettingsDatastore
import com.fenraro.financemanager.core.settings.data.repository.NumberFormatRepositoryImpl
import com.fenraro.financemanager.core.settings.data.repository.NumberFormatSettingRepositoryImpl
import com.fenraro.financemanager.core.settings.domain.repository.NumberFormatRepository
import com.fenraro.financemanager.core.settings.domain.repository.NumberFormatSettingRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The top-level delegate keeps one DataStore per process for this file name, since a second
 * DataStore opened on the same file would throw.
 */
private val Context.financemanagerSettingsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = DATA_STORE_NAME,
)

/**
 * Koin module for core-settings DataStore wiring.
 *
 * Registers Preferences DataStore during DI setup and reuses it across repositories/features.
 */
val CoreSettingsModule: Module = module {
    // Needs androidContext() to have been supplied at Koin startup; otherwise resolving this
    // definition throws.
    single<DataStore<Preferences>> { androidContext().financemanagerSettingsDataStore }

    single { NumberFormatSettingsDatastore(get()) }

    single<NumberFormatSettingRepository> { NumberFormatSettingRepositoryImpl(get()) }
    single<NumberFormatSettingRepository> { NumberFormatSettingRepositoryImpl(get()) }
    single<NumberFormatRepository> { NumberFormatRepositoryImpl(numberFormatSettingRepository = get()) }
}

/**
 * Renaming this points the store at a new, empty file, so previously saved settings would no
 * longer be read.
 */
private const val DATA_STORE_NAME = "finance_manager_settings"
