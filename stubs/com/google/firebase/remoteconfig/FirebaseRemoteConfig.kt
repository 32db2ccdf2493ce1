// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config),
// which no registry here serves and whose servers can't be reached. Own code, not Firebase's:
// only what the project calls. Nothing is ever fetched, so every key reads as the real library
// reads a key with no value.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig private constructor() {

    /** The value of [key]; "" (the real DEFAULT_VALUE_FOR_STRING) as no value is ever fetched. */
    fun getString(key: String): String = DEFAULT_VALUE_FOR_STRING

    companion object {
        const val DEFAULT_VALUE_FOR_STRING = ""

        private val instance = FirebaseRemoteConfig()

        /** The one instance, as the real getInstance gives. */
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
