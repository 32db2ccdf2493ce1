package com.fenraro.financemanager.di

import com.fenraro.financemanager.feature.budget.di.BudgetViewModelModule
import com.fenraro.financemanager.feature.dashboard.di.DashboardViewModelModule
import org.koin.dsl.module

/**
 * The ViewModel modules of the screens in the build; each feature adds its own module here.
 */
val viewModelModule = module {
    includes(
        BudgetViewModelModule,
        DashboardViewModelModule,
    )
}
