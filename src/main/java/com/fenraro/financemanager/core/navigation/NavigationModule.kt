package com.fenraro.financemanager.core.navigation

import org.koin.dsl.module

val navigationModule = module {
    // One navigator shared by every ViewModel and the activity.
    single { AppComposeNavigator() }
}
