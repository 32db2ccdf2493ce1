package com.fenraro.financemanager.core.repository

interface VersionCheckerRepository {
    /** Android 13 (API 33) or newer, where notifications need a runtime permission. */
    fun isAndroidTiramisuAndAbove(): Boolean

    /** Android 10 (API 29) or newer, where the system has a dark theme setting. */
    fun isAndroidQAndAbove(): Boolean
}
