package com.fenraro.financemanager.feature.settings

/**
 * What the settings screen asks its view model to do.
 */
sealed class SettingAction {
    data object ShowThemeSelection : SettingAction()
    data object DismissThemeSelection : SettingAction()
    data object OpenCurrencyEdit : SettingAction()
    data object OpenNotification : SettingAction()
    data object OpenExport : SettingAction()
    data object OpenAdvancedSettings : SettingAction()
    data object OpenAboutUs : SettingAction()
}
