package com.fenraro.financemanager.di

import com.fenraro.financemanager.feature.country.di.CountryViewModelModule
import com.fenraro.financemanager.feature.currency.di.CurrencyViewModelModule
import com.fenraro.financemanager.feature.onboarding.di.OnboardingViewModelModule
import org.koin.dsl.module

/**
 * The ViewModel modules of the screens in the build; each feature adds its own module here.
 */
val viewModelModule = module {
    includes(
        OnboardingViewModelModule,
        CountryViewModelModule,
        CurrencyViewModelModule,
    )
}
