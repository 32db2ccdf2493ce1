/*
 * Renders the settings screen and connects it to SettingsViewModel. SettingsScreen collects the
 * view model's state, turns the RateUs event into a call on ShareRepository, and passes the state
 * and processAction down to the scaffold. The scaffold opens the theme dialog while
 * state.showThemeSelection is set and lays out a scrolling column of setting cards. Each enabled
 * row reports its click as a SettingAction, so the view model decides what happens next.
 */
package com.fenraro.financemanager.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.EditNotifications
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Palette
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material.icons.outlined.RateReview
import androidx.compose.material.icons.outlined.SettingsApplications
import androidx.compose.material.icons.outlined.Upload
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.ui.components.AppCardView
import com.fenraro.financemanager.core.designsystem.ui.components.SettingRow
import com.fenraro.financemanager.core.designsystem.ui.components.SettingsSection
import com.fenraro.financemanager.core.designsystem.utils.ObserveAsEvents
import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.model.Theme
import com.fenraro.financemanager.core.repository.ShareRepository
import com.fenraro.financemanager.feature.about.R as AboutR
import com.fenraro.financemanager.feature.theme.ThemeDialogView
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import com.obnotia.designsystem.utils.AppPreviewsLightAndDarkMode
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun SettingsScreen(
    shareRepository: ShareRepository,
    viewModel: SettingsViewModel = koinViewModel()
) {
    // collectAsState recomposes the screen each time the view model emits a new SettingState.
    val state by viewModel.state.collectAsState()

    // One-off events arrive on a separate stream from state and are acted on here, where
    // shareRepository is available; a RateUs event opens the rating flow.
    viewModel.event.ObserveAsEvents {
        when (it) {
            SettingEvent.RateUs -> {
                shareRepository.openRateUs()
            }
        }
    }

    // Passing a method reference keeps the scaffold unaware of the view model, so the scaffold can
    // be driven by any state and action callback.
    SettingsScreenScaffoldView(state = state, onAction = viewModel::processAction)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SettingsScreenScaffoldView(state: SettingState, onAction: (SettingAction) -> Unit) {
    // The dialog stays shown while showThemeSelection is true, and its only exit here is
    // onDismiss, which sends DismissThemeSelection back to the view model.
    if (state.showThemeSelection) {
        ThemeDialogView(onDismiss = { onAction(SettingAction.DismissThemeSelection) })
    }
    // innerPadding is applied before verticalScroll, so the scrolling area starts below the top
    // bar. The 16 dp horizontal padding is applied after verticalScroll and scrolls with the
    // content.
    Scaffold(
        topBar = settingsTopBar
    ) { innerPadding ->
        SettingsScreenContent(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            selectedCurrency = state.currency,
            theme = state.theme,
            onAction = onAction,
        )
    }
}

@Composable
private fun SettingsScreenContent(
    modifier: Modifier = Modifier,
    selectedCurrency: Currency,
    theme: Theme? = null,
    onAction: (SettingAction) -> Unit,
) {
    // spacedBy(16.dp) inserts 16 dp between every pair of children, including the spacers at both
    // ends.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The spacer has zero height on purpose: combined with spacedBy, it leaves exactly one 16
        // dp gap above the General section.
        Spacer(Modifier.height(0.dp))
        SettingsSection(title = stringResource(R.string.general)) {
            // Every row except the last one in a card sets showDivider, so no line is drawn below
            // the card's final row.
            AppCardView {
                // When theme is null, which is the parameter's default, the description falls back
                // to the system_default string.
                SettingRow(
                    title = stringResource(R.string.theme),
                    image = Icons.Outlined.Palette,
                    showDivider = true,
                    description = theme?.let { stringResource(it.titleResId) }
                        ?: stringResource(R.string.system_default),
                    controlActionIconClicked = { onAction(SettingAction.ShowThemeSelection) },
                )
                // Shows the name followed by the symbol in parentheses; for example, name USD and
                // symbol $ give "USD ($)".
                SettingRow(
                    title = stringResource(R.string.currency),
                    image = Icons.Outlined.Payments,
                    showDivider = true,
                    description = "${selectedCurrency.name} (${selectedCurrency.symbol})",
                    controlActionIconClicked = { onAction(SettingAction.OpenCurrencyEdit) },
                )
                // The description is a fixed string resource, not a reminder time read from state.
                SettingRow(
                    title = stringResource(R.string.reminder_notification),
                    image = Icons.Outlined.EditNotifications,
                    description = stringResource(R.string.selected_daily_reminder_time),
                    controlActionIconClicked = { onAction(SettingAction.OpenNotification) },
                )
            }
        }
        // The export and advanced rows each send their own action, and the navigation is left to
        // whoever handles it.
        SettingsSection(title = stringResource(R.string.data)) {
            AppCardView {
                SettingRow(
                    title = stringResource(R.string.export),
                    image = Icons.Outlined.Upload,
                    showDivider = true,
                    description = stringResource(R.string.export_message),
                    controlActionIconClicked = { onAction(SettingAction.OpenExport) },
                )
                SettingRow(
                    title = stringResource(R.string.advanced),
                    image = Icons.Outlined.SettingsApplications,
                    description = stringResource(R.string.advanced_config_message),
                    controlActionIconClicked = { onAction(SettingAction.OpenAdvancedSettings) },
                )
            }
        }
        SettingsSection(title = stringResource(R.string.support)) {
            AppCardView {
                // Rating is not available yet, so the row does nothing on click
                SettingRow(
                    title = stringResource(R.string.rate_us),
                    image = Icons.Outlined.RateReview,
                    showDivider = true,
                    enabled = false,
                    description = "Coming Soon",
                    controlActionIconClicked = {},
                )
                // The title comes from the about feature's resources through the AboutR alias,
                // while every other string comes from this module's R.
                SettingRow(
                    title = stringResource(AboutR.string.about_us),
                    image = Icons.Outlined.Info,
                    description = stringResource(R.string.about_the_app_information),
                    controlActionIconClicked = { onAction(SettingAction.OpenAboutUs) },
                )
            }
        }

        // This 16 dp spacer plus the 16 dp spacedBy gap before it leaves 32 dp below the last
        // card.
        Spacer(Modifier.height(16.dp))
    }
}

@AppPreviewsLightAndDarkMode
@Composable
fun SettingsScreenPreview() {
    // The preview theme is given an empty body, so the preview renders no settings content.
    ObnoTiaPreviewTheme(0.dp) {

    }
}
