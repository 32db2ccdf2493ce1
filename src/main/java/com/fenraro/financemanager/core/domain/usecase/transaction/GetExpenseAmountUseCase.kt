/*
 * Sums the amounts of the EXPENSE transactions in each emission of the filtered transaction flow.
 * It emits 0.0 when there are none, and every other type, TRANSFER included, is ignored.
 */
package com.fenraro.financemanager.core.domain.usecase.transaction

import com.fenraro.financemanager.core.model.TransactionType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetExpenseAmountUseCase(
    private val getTransactionWithFilterUseCase: GetTransactionWithFilterUseCase
) {
    /**
     * The EXPENSE total of the filtered transactions, like [GetIncomeAmountUseCase] for INCOME.
     */
    operator fun invoke(): Flow<Double> {
        return getTransactionWithFilterUseCase().map {
            it.filter { transaction -> transaction.type == TransactionType.EXPENSE }
                .sumOf { transaction -> transaction.amount.amount }
        }
    }
}
