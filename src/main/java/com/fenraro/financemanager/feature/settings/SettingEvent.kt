/*
 * Settings event type whose single case, RateUs, carries no data.
 */
package com.fenraro.financemanager.feature.settings

sealed class SettingEvent {
    data object RateUs : SettingEvent()
}
