package com.fenraro.financemanager.feature.budget.di

import com.fenraro.financemanager.feature.budget.create.BudgetCreateViewModel
import com.fenraro.financemanager.feature.budget.details.BudgetDetailViewModel
import com.fenraro.financemanager.feature.budget.list.BudgetListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Registers the budget feature's three ViewModels with Koin. Each get() is resolved by the type of
 * its constructor parameter, so the number of get() calls must match that constructor's parameter
 * count.
 */
val BudgetViewModelModule = module {
    viewModel {
        BudgetListViewModel(
            get(),
            get(),
        )
    }

    viewModel {
        BudgetCreateViewModel(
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
        // Resolves SavedStateHandle, GetBudgetsUseCase and AppComposeNavigator, in that order.
        BudgetDetailViewModel(
            get(),
            get(),
            get(),
        )
    }
}
