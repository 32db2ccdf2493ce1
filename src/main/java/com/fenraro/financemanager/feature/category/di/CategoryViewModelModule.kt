/*
 * Registers Koin factories for the five category-screen view models; each get() resolves a
 * constructor argument by its parameter type, so every such type must be defined in a loaded
 * module or creation fails at runtime.
 */
package com.fenraro.financemanager.feature.category.di

import com.fenraro.financemanager.feature.category.create.CategoryCreateViewModel
import com.fenraro.financemanager.feature.category.details.CategoryDetailViewModel
import com.fenraro.financemanager.feature.category.list.CategoryListViewModel
import com.fenraro.financemanager.feature.category.selection.CategorySelectionViewModel
import com.fenraro.financemanager.feature.category.transaction.CategoryTransactionListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * viewModel definitions are created through Android's ViewModel machinery, so an instance survives
 * configuration changes instead of being rebuilt on each injection.
 */
val CategoryViewModelModule = module {
    viewModel {
        CategorySelectionViewModel(
            get(),
        )
    }

    viewModel {
        // Six dependencies; match the constructor's count.
        CategoryCreateViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    viewModel {
        CategoryListViewModel(
            get(),
            get(),
        )
    }

    // Each get() takes its type from the matching constructor parameter, so argument order needs
    // no care.
    viewModel {
        CategoryDetailViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    viewModel {
        CategoryTransactionListViewModel(
            get(),
            get(),
        )
    }
}
