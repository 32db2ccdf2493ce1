/*
 * Keeps the settings screen's state and turns its row taps into state changes or navigation. The
 * currency and the theme each come from a flow collected for the whole life of the view model. The
 * theme dialog flag changes only through processAction. Each row action either flips that flag or
 * asks the navigator for a screen, and navigation never touches the state.
 */
package com.fenraro.financemanager.feature.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetDefaultCurrencyUseCase
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import com.fenraro.financemanager.core.repository.ThemeRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Shows the saved currency and theme; the rows open the theme dialog or navigate.
 */
class SettingsViewModel(
    getDefaultCurrencyUseCase: GetDefaultCurrencyUseCase,
    getCurrencyUseCase: GetCurrencyUseCase,
    themeRepository: ThemeRepository,
    private val appComposeNavigator: AppComposeNavigator,
) : ViewModel() {

    /**
     * Starts with the default currency so the screen has a value to show before the currency flow
     * emits. The theme stays null until the theme flow emits.
     */
    private val _state = MutableStateFlow(
        SettingState(currency = getDefaultCurrencyUseCase(), theme = null, showThemeSelection = false)
    )
    val state: StateFlow<SettingState> = _state.asStateFlow()

    private val _event = Channel<SettingEvent>()
    val event: Flow<SettingEvent> = _event.receiveAsFlow()

    init {
        // Each source is collected in its own coroutine. update copies the latest state, so a
        // currency emission never wipes out a theme that arrived earlier, and the other way round.
        viewModelScope.launch {
            getCurrencyUseCase().collect { currency -> _state.update { it.copy(currency = currency) } }
        }
        viewModelScope.launch {
            themeRepository.getSelectedTheme().collect { theme -> _state.update { it.copy(theme = theme) } }
        }
    }

    /**
     * ShowThemeSelection and DismissThemeSelection only set the dialog flag. All other actions
     * only call the navigator, so tapping a row twice just navigates twice.
     */
    fun processAction(action: SettingAction) {
        when (action) {
            SettingAction.ShowThemeSelection -> _state.update { it.copy(showThemeSelection = true) }
            SettingAction.DismissThemeSelection -> _state.update { it.copy(showThemeSelection = false) }
            SettingAction.OpenCurrencyEdit -> appComposeNavigator.navigate(financemanagerScreens.CurrencyCustomiseScreen)
            SettingAction.OpenNotification -> appComposeNavigator.navigate(financemanagerScreens.ReminderScreen)
            SettingAction.OpenExport -> appComposeNavigator.navigate(financemanagerScreens.ExportScreen)
            SettingAction.OpenAdvancedSettings -> appComposeNavigator.navigate(financemanagerScreens.AdvancedSettingsScreen)
            SettingAction.OpenAboutUs -> appComposeNavigator.navigate(financemanagerScreens.AboutUsScreen)
        }
    }
}
