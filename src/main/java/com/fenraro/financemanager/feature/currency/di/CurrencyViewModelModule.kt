/*
 * Declares a Koin module that builds CurrencyViewModel from six dependencies resolved out of the
 * Koin graph.
 */
package com.fenraro.financemanager.feature.currency.di

import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetDefaultCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.SaveCurrencyUseCase
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.repository.CurrencyRepository
import com.fenraro.financemanager.core.settings.domain.repository.NumberFormatSettingRepository
import com.fenraro.financemanager.feature.currency.CurrencyViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val CurrencyViewModelModule = module {
    // The viewModel factory ties each instance to its ViewModelStoreOwner, so it survives
    // configuration changes.
    viewModel {
        // Arguments are positional, so their order must match the constructor; a get for an
        // unregistered type fails when the ViewModel is created.
        CurrencyViewModel(
            get<GetDefaultCurrencyUseCase>(),
            get<GetCurrencyUseCase>(),
            get<SaveCurrencyUseCase>(),
            get<CurrencyRepository>(),
            get<NumberFormatSettingRepository>(),
            get<AppComposeNavigator>(),
        )
    }
}
