/*
 * Registers the dashboard's Koin bindings: CategoryTransform as a factory, so each request builds
 * a new one, and the two view models, whose constructor arguments are resolved by type with get().
 */
package com.fenraro.financemanager.feature.dashboard.di

import com.fenraro.financemanager.feature.dashboard.CategoryTransform
import com.fenraro.financemanager.feature.dashboard.DashboardViewModel
import com.fenraro.financemanager.feature.dashboard.reorder.HomeReOrderViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val DashboardViewModelModule = module {
    factory { CategoryTransform(get()) }

    viewModel {
        // The thirteen get() calls fill DashboardViewModel's parameters in order by type; each
        // type needs a binding, or creating the view model fails at runtime.
        DashboardViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    viewModel {
        HomeReOrderViewModel(
            get(),
            get(),
        )
    }
}
