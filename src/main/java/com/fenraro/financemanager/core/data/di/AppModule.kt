package com.fenraro.financemanager.core.data.di

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The outside objects the repositories are built with.
 */
val appModule = module {
    single { Gson() }
    single { FirebaseAnalytics.getInstance(androidContext()) }
    single { FirebaseRemoteConfig.getInstance() }
}

/**
 * Nothing is scoped to the activity yet.
 */
val activityModule = module { }
