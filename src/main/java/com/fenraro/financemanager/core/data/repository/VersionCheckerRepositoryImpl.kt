/*
 * Answers Android version checks by comparing the device's SDK_INT with platform version codes, so
 * callers avoid touching Build directly.
 */
package com.fenraro.financemanager.core.data.repository

import android.os.Build
import com.fenraro.financemanager.core.repository.VersionCheckerRepository

class VersionCheckerRepositoryImpl : VersionCheckerRepository {

    override fun isAndroidTiramisuAndAbove(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    override fun isAndroidQAndAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
