/*
 * Joins three flows: the selected currency, the filtered income total and the filtered expense
 * total. It emits a freshly formatted state whenever any of them emits. combine waits until every
 * source has emitted once, then reuses the latest value from the others. The balance is income
 * minus expense, so 500 of income and 800 of expense format as -300. A null amountString becomes
 * empty text, and the work runs on the io dispatcher.
 */
package com.fenraro.financemanager.core.domain.usecase.transaction

import com.fenraro.financemanager.core.common.utils.AppCoroutineDispatchers
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.model.ExpenseFlowState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

class GetAmountStateUseCase(
    private val getCurrencyUseCase: GetCurrencyUseCase,
    private val getIncomeAmountUseCase: GetIncomeAmountUseCase,
    private val getExpenseAmountUseCase: GetExpenseAmountUseCase,
    private val getFormattedAmountUseCase: GetFormattedAmountUseCase,
    private val dispatchers: AppCoroutineDispatchers,
) {
    /**
     * Income, expense and their difference over the filtered transactions, formatted in the
     * selected currency.
     */
    operator fun invoke(): Flow<ExpenseFlowState> = combine(
        getCurrencyUseCase(),
        getIncomeAmountUseCase(),
        getExpenseAmountUseCase(),
    ) { currency, income, expense ->
        ExpenseFlowState(
            income = getFormattedAmountUseCase(income, currency).amountString.orEmpty(),
            expense = getFormattedAmountUseCase(expense, currency).amountString.orEmpty(),
            balance = getFormattedAmountUseCase(income - expense, currency).amountString.orEmpty(),
        )
    }.flowOn(dispatchers.io)
}
