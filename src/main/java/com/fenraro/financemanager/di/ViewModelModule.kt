package com.fenraro.financemanager.di

import org.koin.dsl.module

/**
 * The ViewModel modules of the screens in the build; each feature adds its own module here.
 */
val viewModelModule = module {
    includes(
    )
}
