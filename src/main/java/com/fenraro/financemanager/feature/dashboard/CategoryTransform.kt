/*
 * Pipes the grouped-by-category use case flow for one category type into a caller-given collector,
 * for use inside a flow builder or transform block.
 */
package com.fenraro.financemanager.feature.dashboard

import com.fenraro.financemanager.core.domain.usecase.transaction.GetTransactionGroupByCategoryUseCase
import com.fenraro.financemanager.core.model.CategoryTransactionState
import com.fenraro.financemanager.core.model.CategoryType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Emits the transactions grouped by category for the given category type.
 */
class CategoryTransform(private val getTransactionGroupByCategoryUseCase: GetTransactionGroupByCategoryUseCase) {
    suspend operator fun invoke(
        collector: FlowCollector<CategoryTransactionState>,
        categoryType: CategoryType
    ) {
        // emitAll suspends until the use case flow completes, re-emitting each value in order.
        collector.emitAll(
            getTransactionGroupByCategoryUseCase.invoke(categoryType)
        )
    }
}
