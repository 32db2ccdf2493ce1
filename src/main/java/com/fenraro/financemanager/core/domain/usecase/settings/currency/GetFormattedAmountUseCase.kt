package com.fenraro.financemanager.core.domain.usecase.settings.currency

import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.repository.CurrencyRepository

class GetFormattedAmountUseCase(private val repository: CurrencyRepository) {
    /**
     * The amount with its text; a null currency formats it in the selected one.
     */
    operator fun invoke(amount: Double, currency: Currency?): Amount =
        repository.getFormattedCurrency(Amount(amount, currency = currency))
}
