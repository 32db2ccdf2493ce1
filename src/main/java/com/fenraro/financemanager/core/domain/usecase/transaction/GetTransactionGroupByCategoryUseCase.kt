/*
 * Groups the filtered transactions by category for one category type and turns each group into a
 * list row and a pie slice. The filtered transactions, all categories and the currency are
 * combined. Any emission from any of them recomputes the whole state on the io dispatcher.
 */
package com.fenraro.financemanager.core.domain.usecase.transaction

import com.fenraro.financemanager.core.common.utils.AppCoroutineDispatchers
import com.fenraro.financemanager.core.domain.usecase.category.GetAllCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.model.CategoryTransaction
import com.fenraro.financemanager.core.model.CategoryTransactionState
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.PieChartData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

class GetTransactionGroupByCategoryUseCase(
    private val getTransactionWithFilterUseCase: GetTransactionWithFilterUseCase,
    private val getAllCategoryUseCase: GetAllCategoryUseCase,
    private val getCurrencyUseCase: GetCurrencyUseCase,
    private val getFormattedAmountUseCase: GetFormattedAmountUseCase,
    private val dispatchers: AppCoroutineDispatchers,
) {
    /**
     * The filtered transactions whose category is of [categoryType], summed per category, largest
     * first, each with its share of the total in percent; the pie slices take the category
     * colours.
     */
    operator fun invoke(categoryType: CategoryType): Flow<CategoryTransactionState> = combine(
        getTransactionWithFilterUseCase(),
        getAllCategoryUseCase(),
        getCurrencyUseCase(),
    ) { transactions, categories, currency ->
        val categoriesOfType = categories.filter { it.type == categoryType }.associateBy { it.id }
        // Transactions whose category id is not among the categories of this type are dropped
        // here. That is why getValue below always finds its key.
        val groups = transactions.filter { it.categoryId in categoriesOfType }.groupBy { it.categoryId }
        // The total covers only the kept groups, so the row percentages add up to about 100.
        val total = groups.values.sumOf { group -> group.sumOf { it.amount.amount } }
        // Rows are sorted by the numeric value held in each formatted Amount, largest first.
        val categoryTransactions = groups.map { (categoryId, group) ->
            val sum = group.sumOf { it.amount.amount }
            // percent is the row's share of the total, so sums of 30 and 70 give 30 and 70. A zero
            // total gives 0 for every row instead of dividing by zero.
            CategoryTransaction(
                category = categoriesOfType.getValue(categoryId),
                percent = if (total == 0.0) 0f else (sum * 100 / total).toFloat(),
                amount = getFormattedAmountUseCase(sum, currency),
                transactions = group,
            )
        }.sortedByDescending { it.amount.amount }
        // totalAmount formats the same total, and pieChartData follows the sorted row order, so
        // slice i matches row i.
        CategoryTransactionState(
            categoryType = categoryType,
            categoryTransactions = categoryTransactions,
            totalAmount = getFormattedAmountUseCase(total, currency),
            pieChartData = categoryTransactions.map {
                // The slice colour is the category icon's background colour string, passed on as
                // it is.
                PieChartData(it.category.name, it.percent, it.category.storedIcon.backgroundColor)
            },
        )
    }.flowOn(dispatchers.io)
}
