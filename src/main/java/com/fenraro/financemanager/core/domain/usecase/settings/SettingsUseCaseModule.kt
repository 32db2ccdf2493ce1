/*
 * Wires every settings use case into Koin as a shared singleton, grouped by the repository each
 * one uses. Most take a single repository. The reminder migration takes two, and export is
 * assembled mostly from other use cases. GetAllAccountsUseCase, GetAllCategoryUseCase and
 * GetBudgetsUseCase come from the account, category and budget modules, and
 * GetExportTransactionsUseCase must also be defined in a loaded module. Koin resolves get() only
 * when an instance is first created, so the order of modules and definitions does not matter.
 */
package com.fenraro.financemanager.core.domain.usecase.settings

import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.budget.GetBudgetsUseCase
import com.fenraro.financemanager.core.domain.usecase.category.GetAllCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetDefaultCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.SaveCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.SwitchToPreviousCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.export.ExportFileUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.GetOnboardingStatusUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.GetPreloadStatusUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.SetOnboardingStatusUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.SetPreloadStatusUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.reminder.DeleteReminderUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.reminder.GetAllRemindersUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.reminder.GetReminderStatusUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.reminder.GetReminderTimeUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.reminder.MigrateDefaultReminderUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.reminder.SaveReminderTimeUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.reminder.SaveReminderUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.reminder.UpdateReminderEnabledUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.reminder.UpdateReminderStatusUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.theme.ApplyThemeUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.GetExportTransactionsUseCase
import com.fenraro.financemanager.core.repository.CurrencyRepository
import com.fenraro.financemanager.core.repository.ExportRepository
import com.fenraro.financemanager.core.repository.ReminderRepository
import com.fenraro.financemanager.core.repository.ReminderTimeRepository
import com.fenraro.financemanager.core.repository.SettingsRepository
import com.fenraro.financemanager.core.repository.ThemeRepository
import org.koin.dsl.module

/**
 * Reminders, onboarding and preload flags, export, currency and theme.
 */
val SettingsUseCaseModule = module {
    // Reminders
    single { DeleteReminderUseCase(get<ReminderRepository>()) }
    single { GetAllRemindersUseCase(get<ReminderRepository>()) }
    // Reminder status and time go through ReminderTimeRepository, while the reminder entries
    // themselves use ReminderRepository; the two are separate definitions.
    single { GetReminderStatusUseCase(get<ReminderTimeRepository>()) }
    single { GetReminderTimeUseCase(get<ReminderTimeRepository>()) }
    // This is the only reminder use case handed both ReminderTimeRepository and
    // ReminderRepository.
    single { MigrateDefaultReminderUseCase(get<ReminderTimeRepository>(), get<ReminderRepository>()) }
    single { SaveReminderTimeUseCase(get<ReminderTimeRepository>()) }
    single { SaveReminderUseCase(get<ReminderRepository>()) }
    single { UpdateReminderEnabledUseCase(get<ReminderRepository>()) }
    single { UpdateReminderStatusUseCase(get<ReminderTimeRepository>()) }

    // Onboarding and first-run seeding
    single { GetOnboardingStatusUseCase(get<SettingsRepository>()) }
    // The onboarding and preload getters and setters are separate instances over the same
    // SettingsRepository definition.
    single { SetOnboardingStatusUseCase(get<SettingsRepository>()) }
    single { GetPreloadStatusUseCase(get<SettingsRepository>()) }
    single { SetPreloadStatusUseCase(get<SettingsRepository>()) }

    // Export
    single {
        // Besides ExportRepository, export takes four use cases. Through GetBudgetsUseCase it also
        // pulls in the budget, transaction and currency chain, so a missing definition anywhere in
        // that chain fails when export is first created.
        ExportFileUseCase(
            get<ExportRepository>(),
            get<GetExportTransactionsUseCase>(),
            get<GetAllAccountsUseCase>(),
            get<GetAllCategoryUseCase>(),
            get<GetBudgetsUseCase>()
        )
    }

    // Currency
    single { GetCurrencyUseCase(get<CurrencyRepository>()) }
    single { GetDefaultCurrencyUseCase(get<CurrencyRepository>()) }
    // GetBudgetsUseCase in the budget module resolves this definition. Removing it breaks the
    // creation of both the budget list and the export.
    single { GetFormattedAmountUseCase(get<CurrencyRepository>()) }
    single { SaveCurrencyUseCase(get<CurrencyRepository>()) }
    single { SwitchToPreviousCurrencyUseCase(get<CurrencyRepository>()) }

    // Theme
    single { ApplyThemeUseCase(get<ThemeRepository>()) }
}
