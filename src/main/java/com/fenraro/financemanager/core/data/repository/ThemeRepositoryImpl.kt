/*
 * Offers the app's three night-mode choices and stores the chosen one through ThemeDataStore.
 * getThemes lists light, dark and a default that depends on the Android version. getSelectedTheme
 * maps each stored mode back onto one of those entries, and saveTheme writes only the mode. Both
 * listing and reading build the default through defaultTheme, so they agree on which default entry
 * applies on this device.
 */
package com.fenraro.financemanager.core.data.repository

import androidx.appcompat.app.AppCompatDelegate
import com.fenraro.financemanager.core.common.utils.AppCoroutineDispatchers
import com.fenraro.financemanager.core.data.R
import com.fenraro.financemanager.core.datastore.ThemeDataStore
import com.fenraro.financemanager.core.model.Theme
import com.fenraro.financemanager.core.repository.ThemeRepository
import com.fenraro.financemanager.core.repository.VersionCheckerRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class ThemeRepositoryImpl(
    private val themeDataStore: ThemeDataStore,
    private val versionCheckerRepository: VersionCheckerRepository,
    private val appCoroutineDispatchers: AppCoroutineDispatchers,
) : ThemeRepository {

    /**
     * Android 10 and newer have a system dark theme to follow; older versions follow the battery
     * saver instead.
     */
    private fun defaultTheme(): Theme =
        if (versionCheckerRepository.isAndroidQAndAbove()) {
            Theme(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, R.string.system_default)
        } else {
            Theme(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY, R.string.set_by_battery_saver)
        }

    /**
     * Order is light, dark, default; the default entry is built again on each call.
     */
    override fun getThemes(): List<Theme> = listOf(
        Theme(AppCompatDelegate.MODE_NIGHT_NO, R.string.light),
        Theme(AppCompatDelegate.MODE_NIGHT_YES, R.string.dark),
        defaultTheme(),
    )

    /**
     * A stored mode this device does not offer reads as the default theme.
     */
    override fun getSelectedTheme(): Flow<Theme> {
        // Built once per call and used twice: as the value handed to getThemeMode, and as the
        // fallback when no listed theme has the emitted mode.
        val default = defaultTheme()
        // Matching is by mode only. For example, a stored MODE_NIGHT_AUTO_BATTERY on Android 10
        // matches none of light, dark or FOLLOW_SYSTEM, so the default is emitted.
        return themeDataStore.getThemeMode(default.mode).map { mode ->
            getThemes().firstOrNull { it.mode == mode } ?: default
        }
    }

    /**
     * Only the integer mode is saved; the label resource is rebuilt from getThemes when the mode
     * is read back.
     */
    override suspend fun saveTheme(theme: Theme) = withContext(appCoroutineDispatchers.io) {
        themeDataStore.setThemeMode(theme.mode)
    }
}
