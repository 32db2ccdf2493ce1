/*
 * Registers the analysis screen's view model with Koin.
 */
package com.fenraro.financemanager.feature.analysis.di

import com.fenraro.financemanager.feature.analysis.AnalysisScreenViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val AnalysisViewModelModule = module {
    // The get() calls resolve the parameters in constructor order: three use cases, the date-range
    // use case and the single navigator.
    viewModel { AnalysisScreenViewModel(get(), get(), get(), get(), get()) }
}
