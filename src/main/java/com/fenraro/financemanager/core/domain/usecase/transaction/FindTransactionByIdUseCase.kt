/*
 * Looks up one transaction by its id through the repository and returns its Resource wrapper as it
 * is, whether Success or Error.
 */
package com.fenraro.financemanager.core.domain.usecase.transaction

import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.repository.TransactionRepository

class FindTransactionByIdUseCase(private val repository: TransactionRepository) {
    suspend operator fun invoke(id: String): Resource<Transaction> = repository.findTransactionById(id)
}
