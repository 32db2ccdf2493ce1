/*
 * Koin module that lets Android screens obtain an injected IconSelectionViewModel.
 */
package com.fenraro.financemanager.core.designsystem.components

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val CommonViewModelModule = module {
    viewModel { IconSelectionViewModel() }
}
