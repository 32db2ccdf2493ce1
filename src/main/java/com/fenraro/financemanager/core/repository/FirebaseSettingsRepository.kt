package com.fenraro.financemanager.core.repository

/**
 * Settings served by Firebase Remote Config.
 */
interface FirebaseSettingsRepository {
    /** The value stored under [key], empty when there is none. */
    fun getString(key: String): String
}
