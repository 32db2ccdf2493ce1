package com.fenraro.financemanager.feature.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.account.AddAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.account.UpdateAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetDefaultCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.SaveCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.GetOnboardingStatusUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.SetOnboardingStatusUseCase
import com.fenraro.financemanager.core.model.toAccountUiModel
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * First-run setup: the main currency and the accounts of that currency.
 */
class OnboardingViewModel(
    getOnboardingStatusUseCase: GetOnboardingStatusUseCase,
    private val getAllAccountsUseCase: GetAllAccountsUseCase,
    addAccountUseCase: AddAccountUseCase,
    getDefaultCurrencyUseCase: GetDefaultCurrencyUseCase,
    getCurrencyUseCase: GetCurrencyUseCase,
    private val saveCurrencyUseCase: SaveCurrencyUseCase,
    private val updateAccountUseCase: UpdateAccountUseCase,
    private val setOnboardingStatusUseCase: SetOnboardingStatusUseCase,
    private val getFormattedAmountUseCase: GetFormattedAmountUseCase,
    private val appComposeNavigator: AppComposeNavigator,
) : ViewModel() {

    private val _state = MutableStateFlow(
        OnboardingState(
            currency = getDefaultCurrencyUseCase(),
            accounts = emptyList(),
            showCurrencySelection = false,
        )
    )
    val state: StateFlow<OnboardingState> = _state.asStateFlow()

    init {
        combine(getCurrencyUseCase(), getAllAccountsUseCase()) { currency, accounts ->
            _state.update { state ->
                state.copy(
                    currency = currency,
                    accounts = accounts.map {
                        it.toAccountUiModel(getFormattedAmountUseCase(it.amount, it.currency))
                    },
                )
            }
        }.launchIn(viewModelScope)
    }

    fun processAction(action: OnboardingAction) {
        viewModelScope.launch {
            when (action) {
                is OnboardingAction.SelectCurrency -> {
                    _state.update { it.copy(showCurrencySelection = false) }
                    val currency = action.country.currency
                    // The accounts made so far (the seeded ones on a first run) move to the new
                    // currency.
                    val accounts = getAllAccountsUseCase().first()
                    saveCurrencyUseCase(currency)
                    accounts.forEach { updateAccountUseCase(it.copy(currency = currency)) }
                }

                is OnboardingAction.AccountCreate -> appComposeNavigator.navigate(
                    financemanagerScreens.AccountCreate(action.account?.id, _state.value.currency.code)
                )

                OnboardingAction.Next -> {
                    // The shown currency is stored as the main one, chosen or not.
                    saveCurrencyUseCase(_state.value.currency)
                    setOnboardingStatusUseCase(true)
                    appComposeNavigator.navigate(financemanagerScreens.Home)
                }

                OnboardingAction.ShowCurrencySelection ->
                    _state.update { it.copy(showCurrencySelection = true) }

                OnboardingAction.DismissCurrencySelection ->
                    _state.update { it.copy(showCurrencySelection = false) }
            }
        }
    }
}
