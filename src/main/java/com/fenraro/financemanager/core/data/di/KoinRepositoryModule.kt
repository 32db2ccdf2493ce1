/*
 * Registers the app's repository layer with Koin, binding each repository interface to one
 * implementation that Koin creates once and then shares. Each definition builds its implementation
 * by calling get() for every constructor argument, which Koin resolves by the parameter's declared
 * type from the modules loaded alongside this one. Creation is lazy: an instance is built the
 * first time something requests its interface, so the order of definitions here does not affect
 * startup order. Several repositories receive other repositories from this same module, so
 * requesting one can build a short chain of them first.
 */
package com.fenraro.financemanager.core.data.di

import com.fenraro.financemanager.core.data.repository.AccountRepositoryImpl
import com.fenraro.financemanager.core.data.repository.AnalyticsRepositoryImpl
import com.fenraro.financemanager.core.data.repository.BackupRepositoryImpl
import com.fenraro.financemanager.core.data.repository.BudgetRepositoryImpl
import com.fenraro.financemanager.core.data.repository.CategoryRepositoryImpl
import com.fenraro.financemanager.core.data.repository.CountryRepositoryImpl
import com.fenraro.financemanager.core.data.repository.CurrencyRepositoryImpl
import com.fenraro.financemanager.core.data.repository.DateRangeFilterRepositoryImpl
import com.fenraro.financemanager.core.data.repository.DevicePropertyRepositoryImpl
import com.fenraro.financemanager.core.data.repository.ExportRepositoryImpl
import com.fenraro.financemanager.core.data.repository.FeedbackRepositoryImpl
import com.fenraro.financemanager.core.data.repository.FirebaseSettingsRepositoryImpl
import com.fenraro.financemanager.core.data.repository.GroupRepositoryImpl
import com.fenraro.financemanager.core.data.repository.JsonConverterRepositoryImpl
import com.fenraro.financemanager.core.data.repository.LoanRepositoryImpl
import com.fenraro.financemanager.core.data.repository.PersonRepositoryImpl
import com.fenraro.financemanager.core.data.repository.ReminderRepositoryImpl
import com.fenraro.financemanager.core.data.repository.ReminderTimeRepositoryImpl
import com.fenraro.financemanager.core.data.repository.SettingsRepositoryImpl
import com.fenraro.financemanager.core.data.repository.ShareRepositoryImpl
import com.fenraro.financemanager.core.data.repository.ThemeRepositoryImpl
import com.fenraro.financemanager.core.data.repository.TransactionRepositoryImpl
import com.fenraro.financemanager.core.data.repository.VersionCheckerRepositoryImpl
import com.fenraro.financemanager.core.data.repository.export.CsvExportStrategy
import com.fenraro.financemanager.core.data.repository.export.PdfExportStrategy
import com.fenraro.financemanager.core.repository.AccountRepository
import com.fenraro.financemanager.core.repository.AnalyticsRepository
import com.fenraro.financemanager.core.repository.BackupRepository
import com.fenraro.financemanager.core.repository.BudgetRepository
import com.fenraro.financemanager.core.repository.CategoryRepository
import com.fenraro.financemanager.core.repository.CountryRepository
import com.fenraro.financemanager.core.repository.CurrencyRepository
import com.fenraro.financemanager.core.repository.DateRangeFilterRepository
import com.fenraro.financemanager.core.repository.DevicePropertyRepository
import com.fenraro.financemanager.core.repository.ExportRepository
import com.fenraro.financemanager.core.repository.FeedbackRepository
import com.fenraro.financemanager.core.repository.FirebaseSettingsRepository
import com.fenraro.financemanager.core.repository.GroupRepository
import com.fenraro.financemanager.core.repository.JsonConverterRepository
import com.fenraro.financemanager.core.repository.LoanRepository
import com.fenraro.financemanager.core.repository.PersonRepository
import com.fenraro.financemanager.core.repository.ReminderRepository
import com.fenraro.financemanager.core.repository.ReminderTimeRepository
import com.fenraro.financemanager.core.repository.SettingsRepository
import com.fenraro.financemanager.core.repository.ShareRepository
import com.fenraro.financemanager.core.repository.ThemeRepository
import com.fenraro.financemanager.core.repository.TransactionRepository
import com.fenraro.financemanager.core.repository.VersionCheckerRepository
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * A definition whose constructor needs a type that no loaded module provides fails only when that
 * definition is first resolved, not when the module loads. Binding with single<Interface>
 * registers the instance under the interface only, so consumers must ask for the interface type,
 * not the Impl class.
 */
val RepositoryModule = module {
    // Resolving ThemeRepository first creates the shared VersionCheckerRepository instance, if it
    // does not exist yet, and passes it here.
    single<ThemeRepository> {
        ThemeRepositoryImpl(
            themeDataStore = get(),
            versionCheckerRepository = get(),
            appCoroutineDispatchers = get()
        )
    }

    // The DevicePropertyRepository passed here is the same singleton that any other consumer
    // receives from this module.
    single<AnalyticsRepository> {
        AnalyticsRepositoryImpl(
            firebaseAnalytics = get(),
            devicePropertyRepository = get()
        )
    }

    single<JsonConverterRepository> {
        JsonConverterRepositoryImpl(
            gson = get(),
            dispatchers = get(),
        )
    }

    // androidContext() returns the Context given to Koin at startup and throws if Koin was started
    // without one; the JSON converter it receives is the singleton defined just above.
    single<CountryRepository> {
        CountryRepositoryImpl(
            context = androidContext(),
            jsonConverterRepository = get(),
            dispatchers = get()
        )
    }

    // Needs six DAOs plus a number-format repository and a DataStore, so the first request for
    // this repository, or for anything that depends on it, also creates all of these.
    single<CurrencyRepository> {
        CurrencyRepositoryImpl(
            dispatchers = get(),
            dataStore = get(),
            numberFormatRepository = get(),
            accountDao = get(),
            budgetDao = get(),
            currencyDao = get(),
            loanDao = get(),
            personDao = get(),
            groupDao = get()
        )
    }

    // Takes only the application Context; being a single, every caller shares one instance.
    single<DevicePropertyRepository> {
        DevicePropertyRepositoryImpl(
            context = androidContext()
        )
    }

    single<FeedbackRepository> {
        FeedbackRepositoryImpl(
            feedbackDataStore = get(),
        )
    }

    single<FirebaseSettingsRepository> {
        FirebaseSettingsRepositoryImpl(
            firebaseRemoteConfig = get()
        )
    }

    // Built with no arguments, so resolving it cannot fail for a missing dependency;
    // ThemeRepository is its consumer in this module.
    single<VersionCheckerRepository> {
        VersionCheckerRepositoryImpl()
    }

    // Account and budget repositories both take the same CurrencyRepository singleton, so neither
    // can be created without all of that repository's DAOs.
    single<AccountRepository> {
        AccountRepositoryImpl(
            accountDao = get(),
            currencyRepository = get(),
            dispatchers = get(),
        )
    }

    single<BudgetRepository> {
        BudgetRepositoryImpl(
            budgetDao = get(),
            currencyRepository = get(),
            dispatchers = get(),
        )
    }

    single<DateRangeFilterRepository> {
        DateRangeFilterRepositoryImpl(
            dateRangeDataStore = get(),
            dispatchers = get(),
        )
    }

    // The strategy list is built inline rather than through get(), so the CSV and PDF strategies
    // exist only inside this ExportRepository and cannot be injected elsewhere. They are created
    // once, together with the repository, and the list keeps the order CSV then PDF.
    single<ExportRepository> {
        ExportRepositoryImpl(
            dispatchers = get(),
            strategies = listOf(
                CsvExportStrategy(androidContext()),
                PdfExportStrategy(androidContext()),
            ),
        )
    }

    single<ReminderTimeRepository> {
        ReminderTimeRepositoryImpl(
            reminderTimeDataStore = get(),
            dispatchers = get(),
        )
    }

    single<SettingsRepository> {
        SettingsRepositoryImpl(
            settingsDataStore = get(),
            appCoroutineDispatchers = get(),
        )
    }

    // Combines the app Context with the FirebaseSettingsRepository singleton, so creating it also
    // builds that repository and its remote-config dependency.
    single<ShareRepository> {
        ShareRepositoryImpl(
            context = androidContext(),
            firebaseSettingsRepository = get(),
        )
    }

    // Gets three DAOs directly, not the Account or Category repositories, so its instance does not
    // depend on the CurrencyRepository chain.
    single<TransactionRepository> {
        TransactionRepositoryImpl(
            transactionDao = get(),
            accountDao = get(),
            categoryDao = get(),
            appCoroutineDispatchers = get()
        )
    }

    single<CategoryRepository> {
        CategoryRepositoryImpl(
            categoryDao = get(),
            dispatchers = get()
        )
    }

    single<PersonRepository> {
        PersonRepositoryImpl(
            personDao = get(),
            dispatchers = get()
        )
    }

    single<GroupRepository> {
        GroupRepositoryImpl(
            groupDao = get(),
            dispatchers = get()
        )
    }

    single<LoanRepository> {
        LoanRepositoryImpl(
            loanDao = get(),
            dispatchers = get()
        )
    }

    single<ReminderRepository> {
        ReminderRepositoryImpl(
            reminderDao = get(),
            dispatchers = get(),
        )
    }

    // Receives the database object itself rather than individual DAOs, resolved by type like the
    // other arguments.
    single<BackupRepository> {
        BackupRepositoryImpl(
            context = androidContext(),
            database = get(),
            dispatchers = get(),
        )
    }
}
