package com.fenraro.financemanager.feature.export.di

import com.fenraro.financemanager.core.domain.usecase.settings.export.ExportFileUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.GetDateRangeUseCase
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.feature.export.ExportViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * The view model is created with three dependencies resolved by get(), so those types must be
 * declared in a loaded Koin module.
 */
val ExportViewModelModule: Module = module {
    viewModel {
        ExportViewModel(
            getDateRangeUseCase = get<GetDateRangeUseCase>(),
            exportFileUseCase = get<ExportFileUseCase>(),
            appComposeNavigator = get<AppComposeNavigator>(),
        )
    }
}
