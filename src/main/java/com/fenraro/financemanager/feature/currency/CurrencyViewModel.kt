/*
 * Holds an editable copy of the currency and number format in a StateFlow. It starts from the
 * default currency and the no-separator format, then the stored values replace it once at start.
 * Every screen event goes through processAction. Most actions only change fields in memory.
 * RemoveCurrency and Save also write through the repository or use case and then leave the page.
 */
package com.fenraro.financemanager.feature.currency

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetDefaultCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.SaveCurrencyUseCase
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.repository.CurrencyRepository
import com.fenraro.financemanager.core.settings.domain.model.NumberFormatType
import com.fenraro.financemanager.core.settings.domain.repository.NumberFormatSettingRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Edits the main currency, its symbol position and the number format; Save writes them and closes
 * the page.
 */
class CurrencyViewModel(
    getDefaultCurrencyUseCase: GetDefaultCurrencyUseCase,
    private val getCurrencyUseCase: GetCurrencyUseCase,
    private val saveCurrencyUseCase: SaveCurrencyUseCase,
    private val currencyRepository: CurrencyRepository,
    private val numberFormatSettingRepository: NumberFormatSettingRepository,
    private val appComposeNavigator: AppComposeNavigator,
) : ViewModel() {

    /**
     * Values shown until the init load finishes; the default currency is read synchronously, so
     * the screen has a complete state from the first frame.
     */
    private val _state = MutableStateFlow(
        CurrencyState(
            showCurrencySelection = false,
            numberFormatType = NumberFormatType.WITHOUT_ANY_SEPARATOR,
            currency = getDefaultCurrencyUseCase(),
        )
    )
    val state: StateFlow<CurrencyState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // first() reads only the current stored value, so later changes to the stored currency
            // or format are not picked up while the page is open.
            val currency = getCurrencyUseCase().first()
            val numberFormatType = numberFormatSettingRepository.getNumberFormatType().first()
            _state.update { it.copy(currency = currency, numberFormatType = numberFormatType) }
        }
    }

    /**
     * Each action runs in its own coroutine; update applies a copy atomically, so two actions
     * changing different fields do not lose each other's change.
     */
    fun processAction(action: CurrencyAction) {
        viewModelScope.launch {
            when (action) {
                CurrencyAction.ShowCurrencySelection ->
                    _state.update { it.copy(showCurrencySelection = true) }

                CurrencyAction.DismissCurrencySelection ->
                    _state.update { it.copy(showCurrencySelection = false) }

                is CurrencyAction.SelectCurrency -> _state.update {
                    // The chosen country's whole currency replaces the old one, including its
                    // position, so a position picked earlier does not carry over.
                    it.copy(showCurrencySelection = false, currency = action.country.currency)
                }

                is CurrencyAction.ChangePosition ->
                    _state.update { it.copy(currency = it.currency.copy(position = action.position)) }

                is CurrencyAction.ChangeNumberFormat ->
                    _state.update { it.copy(numberFormatType = action.numberFormatType) }

                CurrencyAction.ShowDeleteDialog ->
                    _state.update { it.copy(showDeleteDialog = true) }

                // Resetting deleteAssociatedData here makes the next dialog open unchecked.
                CurrencyAction.DismissDeleteDialog ->
                    _state.update { it.copy(showDeleteDialog = false, deleteAssociatedData = false) }

                is CurrencyAction.ChangeDeleteAssociatedData ->
                    _state.update { it.copy(deleteAssociatedData = action.deleteAssociatedData) }

                CurrencyAction.RemoveCurrency -> {
                    // State is read before the dialog flag is cleared, so removal uses the
                    // currency and checkbox choice the user confirmed.
                    val state = _state.value
                    _state.update { it.copy(showDeleteDialog = false) }
                    // removeCurrency suspends, and the page closes only after it returns; if it
                    // throws, popBackStack is not reached.
                    currencyRepository.removeCurrency(state.currency, state.deleteAssociatedData)
                    appComposeNavigator.popBackStack()
                }

                CurrencyAction.Save -> {
                    val state = _state.value
                    // The currency is saved before the number format, and both calls finish before
                    // the page closes.
                    saveCurrencyUseCase(state.currency)
                    numberFormatSettingRepository.saveNumberFormatType(state.numberFormatType)
                    appComposeNavigator.popBackStack()
                }

                // Leaving this way writes nothing, so every edit held in state is dropped.
                CurrencyAction.ClosePage -> appComposeNavigator.popBackStack()
            }
        }
    }
}
