/*
 * Maps each list from the filtered transaction stream to the sum of its INCOME amounts, so the
 * total re-emits whenever the filtered list changes.
 */
package com.fenraro.financemanager.core.domain.usecase.transaction

import com.fenraro.financemanager.core.model.TransactionType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetIncomeAmountUseCase(
    private val getTransactionWithFilterUseCase: GetTransactionWithFilterUseCase
) {
    operator fun invoke(): Flow<Double> {
        return getTransactionWithFilterUseCase().map {
            // A null list gives 0.0. For example, incomes of 10.0 and 5.5 plus one expense give
            // 15.5.
            it?.filter { transaction -> transaction.type == TransactionType.INCOME }
                ?.sumOf { transaction -> transaction.amount.amount } ?: 0.0
        }
    }
}
