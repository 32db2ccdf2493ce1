/*
 * Reads string values by key from Firebase Remote Config, returning what the activated config or
 * its defaults hold.
 */
package com.fenraro.financemanager.core.data.repository

import com.fenraro.financemanager.core.repository.FirebaseSettingsRepository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class FirebaseSettingsRepositoryImpl(
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
) : FirebaseSettingsRepository {

    override fun getString(key: String): String = firebaseRemoteConfig.getString(key)
}
