/*
 * Holds settings screen state: chosen currency, a nullable theme and theme-picker visibility.
 */
package com.fenraro.financemanager.feature.settings

import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.model.Theme

data class SettingState(
    val currency: Currency,
    val theme: Theme?,
    val showThemeSelection: Boolean,
)
