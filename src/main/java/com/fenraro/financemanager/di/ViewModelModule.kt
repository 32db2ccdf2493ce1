/*
 * Builds the app's Koin view model module. It pulls in each feature's own module and defines
 * directly the view models that have none. Each get<T>() is resolved from the Koin graph only when
 * the view model is created, so a missing definition shows up at runtime, not at build time.
 */
package com.fenraro.financemanager.di

import com.fenraro.financemanager.core.designsystem.components.CommonViewModelModule
import com.fenraro.financemanager.feature.reminder.di.ReminderViewModelModule
import com.fenraro.financemanager.feature.country.di.CountryViewModelModule
import com.fenraro.financemanager.feature.currency.di.CurrencyViewModelModule
import com.fenraro.financemanager.feature.onboarding.di.OnboardingViewModelModule
import com.fenraro.financemanager.feature.account.di.AccountViewModelModule
import com.fenraro.financemanager.feature.category.di.CategoryViewModelModule
import com.fenraro.financemanager.feature.filter.di.FilterViewModelModule
import com.fenraro.financemanager.feature.analysis.di.AnalysisViewModelModule
import com.fenraro.financemanager.feature.transaction.di.TransactionViewModelModule
import com.fenraro.financemanager.feature.budget.di.BudgetViewModelModule
import com.fenraro.financemanager.feature.dashboard.di.DashboardViewModelModule
import com.fenraro.financemanager.feature.loans.di.LoansViewModelModule
import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.category.GetAllCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetDefaultCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.theme.ApplyThemeUseCase
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.repository.SettingsRepository
import com.fenraro.financemanager.core.repository.ThemeRepository
import com.fenraro.financemanager.feature.about.di.AboutViewModelModule
import com.fenraro.financemanager.feature.export.di.ExportViewModelModule
import com.fenraro.financemanager.feature.settings.SettingsViewModel
import com.fenraro.financemanager.feature.settings.advanced.AdvancedSettingsViewModel
import com.fenraro.financemanager.feature.theme.ThemeViewModel
import com.fenraro.financemanager.ui.HomeViewModelModule
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * The ViewModel modules of the screens in the build; each feature adds its own module here.
 */
val viewModelModule = module {
    // Only definitions in the modules listed here join this module. A feature module left out of
    // this list makes koinViewModel fail for its screens at runtime.
    includes(
        ReminderViewModelModule,
        OnboardingViewModelModule,
        CountryViewModelModule,
        CurrencyViewModelModule,
        AboutViewModelModule,
        ExportViewModelModule,
        AccountViewModelModule,
        CategoryViewModelModule,
        TransactionViewModelModule,
        AnalysisViewModelModule,
        FilterViewModelModule,
        BudgetViewModelModule,
        DashboardViewModelModule,
        LoansViewModelModule,
        HomeViewModelModule,
        CommonViewModelModule,
    )
    // Settings, its theme dialog and advanced settings have no module of their own.
    viewModel {
        // The arguments are positional and typed, so their order must match the SettingsViewModel
        // constructor. A type with no Koin definition fails when the settings screen first asks
        // for this view model.
        SettingsViewModel(
            get<GetDefaultCurrencyUseCase>(),
            get<GetCurrencyUseCase>(),
            get<ThemeRepository>(),
            get<AppComposeNavigator>(),
        )
    }
    // The theme dialog gets the theme list and saved theme from ThemeRepository, and applies a
    // choice through ApplyThemeUseCase.
    viewModel { ThemeViewModel(get<ThemeRepository>(), get<ApplyThemeUseCase>()) }
    // The viewModel DSL ties each instance to the requesting ViewModelStoreOwner, so a screen
    // keeps its AdvancedSettingsViewModel across recompositions and configuration changes.
    viewModel {
        // Accounts, categories, currency and formatted amounts come through use cases. Stored
        // preferences come straight from SettingsRepository, and navigation from
        // AppComposeNavigator.
        AdvancedSettingsViewModel(
            get<GetAllAccountsUseCase>(),
            get<GetAllCategoryUseCase>(),
            get<GetCurrencyUseCase>(),
            get<GetFormattedAmountUseCase>(),
            get<SettingsRepository>(),
            get<AppComposeNavigator>(),
        )
    }
}
