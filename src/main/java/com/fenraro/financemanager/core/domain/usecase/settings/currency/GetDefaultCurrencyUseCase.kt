/*
 * Returns the repository's default currency synchronously, whereas GetCurrencyUseCase streams the
 * selected one; nothing is cached here.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.currency

import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.repository.CurrencyRepository

class GetDefaultCurrencyUseCase(private val repository: CurrencyRepository) {
    operator fun invoke(): Currency = repository.getDefaultCurrency()
}
