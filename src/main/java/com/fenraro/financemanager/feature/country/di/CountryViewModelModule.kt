/*
 * Koin module that builds the country list view model with an injected use case.
 */
package com.fenraro.financemanager.feature.country.di

import com.fenraro.financemanager.core.domain.usecase.country.GetCountriesUseCase
import com.fenraro.financemanager.feature.country.CountryListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val CountryViewModelModule = module {
    // Needs GetCountriesUseCase declared in some loaded module.
    viewModel { CountryListViewModel(get<GetCountriesUseCase>()) }
}
