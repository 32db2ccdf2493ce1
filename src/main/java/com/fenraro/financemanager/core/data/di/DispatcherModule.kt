/*
 * Provides one shared AppCoroutineDispatchers, built with its defaults, through Koin.
 */
package com.fenraro.financemanager.core.data.di

import com.fenraro.financemanager.core.common.utils.AppCoroutineDispatchers
import org.koin.dsl.module

val dispatcherModule = module {
    single { AppCoroutineDispatchers() }
}
