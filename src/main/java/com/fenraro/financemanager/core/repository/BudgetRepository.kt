package com.fenraro.financemanager.core.repository

import com.fenraro.financemanager.core.model.Budget
import com.fenraro.financemanager.core.model.Resource
import kotlinx.coroutines.flow.Flow

interface BudgetRepository {
    /** The budgets of the selected currency, with their category and account ids. */
    fun getBudgets(): Flow<List<Budget>>

    /** Saves the budget with its selected categories and accounts. */
    suspend fun addBudget(budget: Budget): Resource<Boolean>
}
