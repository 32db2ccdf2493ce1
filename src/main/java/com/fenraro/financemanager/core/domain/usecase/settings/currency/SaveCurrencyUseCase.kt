/*
 * Hands the chosen currency to the repository in a suspending call and passes back its Boolean
 * result unchanged, with no checks of its own.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.currency

import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.repository.CurrencyRepository

class SaveCurrencyUseCase(private val repository: CurrencyRepository) {
    suspend operator fun invoke(currency: Currency): Boolean = repository.saveCurrency(currency)
}
