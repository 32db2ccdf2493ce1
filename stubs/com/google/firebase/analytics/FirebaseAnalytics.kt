// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics), which no
// registry here serves. Own code, not Firebase's: only what the project calls. It sends nothing.
package com.google.firebase.analytics

import android.content.Context

class FirebaseAnalytics private constructor() {

    companion object {
        private val instance = FirebaseAnalytics()

        /** The one instance, as the real getInstance gives. */
        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
