/*
 * Holds the onboarding currency, accounts and whether currency selection is visible; all fields
 * are vals, so changes need copy().
 */
package com.fenraro.financemanager.feature.onboarding

import com.fenraro.financemanager.core.model.AccountUiModel
import com.fenraro.financemanager.core.model.Currency

data class OnboardingState(
    val currency: Currency,
    val accounts: List<AccountUiModel>,
    val showCurrencySelection: Boolean
)
