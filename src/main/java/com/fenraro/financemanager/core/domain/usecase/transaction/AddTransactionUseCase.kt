/*
 * Passes a new transaction straight to the repository and returns the repository's Resource
 * outcome unchanged; no validation happens at this layer.
 */
package com.fenraro.financemanager.core.domain.usecase.transaction

import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.repository.TransactionRepository

class AddTransactionUseCase(private val repository: TransactionRepository) {
    suspend operator fun invoke(transaction: Transaction): Resource<Boolean> =
        repository.addTransaction(transaction)
}
