/*
 * Binds AnalyticsRepository to Firebase Analytics and the device property repository; the class
 * declares no members of its own.
 */
package com.fenraro.financemanager.core.data.repository

import com.fenraro.financemanager.core.repository.AnalyticsRepository
import com.fenraro.financemanager.core.repository.DevicePropertyRepository
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsRepositoryImpl(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val devicePropertyRepository: DevicePropertyRepository,
) : AnalyticsRepository
