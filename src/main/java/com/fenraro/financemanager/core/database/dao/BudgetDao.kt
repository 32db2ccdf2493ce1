package com.fenraro.financemanager.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.fenraro.financemanager.core.database.entity.BudgetAccountEntity
import com.fenraro.financemanager.core.database.entity.BudgetCategoryEntity
import com.fenraro.financemanager.core.database.entity.BudgetEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface BudgetDao {
    /**
     * The Flow emits again after every change to the budget table.
     */
    @Query("SELECT * FROM budget")
    fun getBudgets(): Flow<List<BudgetEntity>>

    @Query("SELECT category_id FROM budget_category_relation WHERE budget_id = :budgetId")
    suspend fun getBudgetCategoryIds(budgetId: String): List<String>

    @Query("SELECT account_id FROM budget_account_relation WHERE budget_id = :budgetId")
    suspend fun getBudgetAccountIds(budgetId: String): List<String>

    /**
     * The budget and its category and account links are written in one transaction. A budget with
     * the same id is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBudget(
        budget: BudgetEntity,
        categories: List<BudgetCategoryEntity>,
        accounts: List<BudgetAccountEntity>
    )

    /**
     * Their link rows go with them through CASCADE.
     */
    @Query("DELETE FROM budget WHERE currency_code = :currencyCode")
    suspend fun deleteBudgetsByCurrency(currencyCode: String)
}
