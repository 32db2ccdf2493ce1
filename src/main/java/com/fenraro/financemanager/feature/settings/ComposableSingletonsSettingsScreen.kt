package com.fenraro.financemanager.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fenraro.financemanager.core.designsystem.ui.components.financemanagerTopAppBar
import com.fenraro.financemanager.core.model.Currency

// Top bar shown on the settings screen.
internal val settingsTopBar: @Composable () -> Unit = {
    financemanagerTopAppBar(stringResource(R.string.settings))
}

// Settings screen content with a fixed default state and a no-op action handler.
internal val settingsScreenPreviewContent: @Composable () -> Unit = {
    val state =
        SettingState(
            currency = Currency("$", "US Dollar"),
            theme = null,
            showThemeSelection = false,
        )
    SettingsScreenScaffoldView(
        state,
        { _: SettingAction -> },
    )
}
