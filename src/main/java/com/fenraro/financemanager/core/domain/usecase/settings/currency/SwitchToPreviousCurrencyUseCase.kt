/*
 * Asks the repository to restore the previous currency and returns its Boolean outcome as it is.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.currency

import com.fenraro.financemanager.core.repository.CurrencyRepository

class SwitchToPreviousCurrencyUseCase(private val repository: CurrencyRepository) {
    suspend operator fun invoke(): Boolean = repository.switchToPreviousCurrency()
}
