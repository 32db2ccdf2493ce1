/*
 * Registers the three filter view models with Koin. Each get() is resolved by the type of its
 * constructor parameter, so the number of get() calls must match each constructor's parameter
 * list.
 */
package com.fenraro.financemanager.feature.filter.di

import com.fenraro.financemanager.feature.filter.FilterViewModel
import com.fenraro.financemanager.feature.filter.datefilter.DateFilterViewModel
import com.fenraro.financemanager.feature.filter.type.FilterTypeViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val FilterViewModelModule = module {
    viewModel { FilterViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { DateFilterViewModel(get(), get(), get()) }
    viewModel { FilterTypeViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
}
