/*
 * Closed set of onboarding events; because the class is sealed, a when over them can be
 * exhaustive, and the three events without data are singletons.
 */
package com.fenraro.financemanager.feature.onboarding

import com.fenraro.financemanager.core.model.AccountUiModel
import com.fenraro.financemanager.core.model.Country

sealed class OnboardingAction {

    data class SelectCurrency(val country: Country): OnboardingAction()
    data class AccountCreate(val account: AccountUiModel?): OnboardingAction()
    data object Next: OnboardingAction()
    data object ShowCurrencySelection: OnboardingAction()
    data object DismissCurrencySelection: OnboardingAction()
}
