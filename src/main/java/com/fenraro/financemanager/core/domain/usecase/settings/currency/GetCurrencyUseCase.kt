/*
 * Streams the repository's selected currency unchanged, so any flow built on it, such as the
 * amount or average use cases, recomputes on each change.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.currency

import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.repository.CurrencyRepository
import kotlinx.coroutines.flow.Flow

class GetCurrencyUseCase(private val repository: CurrencyRepository) {
    /**
     * The selected currency, again on every change.
     */
    operator fun invoke(): Flow<Currency> = repository.getSelectedCurrency()
}
