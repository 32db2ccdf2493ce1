/*
 * Registers the onboarding feature's two view models with Koin, so screens get them with their
 * dependencies resolved from the container. Each use case and the navigator must be declared in
 * some loaded module, or resolution fails when the view model is first requested.
 */
package com.fenraro.financemanager.feature.onboarding.di

import com.fenraro.financemanager.core.domain.usecase.account.AddAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.account.UpdateAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetDefaultCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.SaveCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.GetOnboardingStatusUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.SetOnboardingStatusUseCase
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.feature.onboarding.OnboardingViewModel
import com.fenraro.financemanager.feature.onboarding.into.IntroViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * This must be included in the modules passed when Koin starts. Declaring the value alone
 * registers nothing.
 */
val OnboardingViewModelModule: Module = module {
    // A viewModel definition creates one instance per owner and keeps it across configuration
    // changes. The explicit type arguments on get show each resolved dependency at the call site.
    viewModel {
        OnboardingViewModel(
            getOnboardingStatusUseCase = get<GetOnboardingStatusUseCase>(),
            getAllAccountsUseCase = get<GetAllAccountsUseCase>(),
            addAccountUseCase = get<AddAccountUseCase>(),
            getDefaultCurrencyUseCase = get<GetDefaultCurrencyUseCase>(),
            getCurrencyUseCase = get<GetCurrencyUseCase>(),
            saveCurrencyUseCase = get<SaveCurrencyUseCase>(),
            updateAccountUseCase = get<UpdateAccountUseCase>(),
            setOnboardingStatusUseCase = get<SetOnboardingStatusUseCase>(),
            getFormattedAmountUseCase = get<GetFormattedAmountUseCase>(),
            appComposeNavigator = get<AppComposeNavigator>()
        )
    }
    viewModel {
        // Here get infers its type from the constructor parameter, since the navigator is the only
        // dependency.
        IntroViewModel(appComposeNavigator = get())
    }
}
