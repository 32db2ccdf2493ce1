/*
 * Serves budgets from the DAO, keeping only those in the selected currency and filling each with
 * its linked category and account ids. Reads are one flow that combines the budget table with the
 * selected currency. A write inserts the budget and its link rows in a single DAO call and reports
 * the outcome as a Resource. All DAO work runs on the io dispatcher.
 */
package com.fenraro.financemanager.core.data.repository

import com.fenraro.financemanager.core.common.utils.AppCoroutineDispatchers
import com.fenraro.financemanager.core.data.mappers.toDomainModel
import com.fenraro.financemanager.core.data.mappers.toEntityModel
import com.fenraro.financemanager.core.database.dao.BudgetDao
import com.fenraro.financemanager.core.database.entity.BudgetAccountEntity
import com.fenraro.financemanager.core.database.entity.BudgetCategoryEntity
import com.fenraro.financemanager.core.model.Budget
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.repository.BudgetRepository
import com.fenraro.financemanager.core.repository.CurrencyRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext
import java.util.UUID

class BudgetRepositoryImpl(
    private val budgetDao: BudgetDao,
    private val currencyRepository: CurrencyRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : BudgetRepository {

    /**
     * Re-emits when the budgets or the selected currency change.
     */
    override fun getBudgets(): Flow<List<Budget>> =
        budgetDao.getBudgets().combine(currencyRepository.getSelectedCurrency()) { budgets, currency ->
            withContext(dispatchers.io) {
                // Budgets saved in another currency are hidden, not converted. Each remaining
                // budget costs two more DAO queries for its link ids, so n budgets mean 2n queries
                // per emission.
                budgets.filter { it.currencyCode == currency.code }.map { budget ->
                    budget.toDomainModel(
                        categories = budgetDao.getBudgetCategoryIds(budget.id),
                        accounts = budgetDao.getBudgetAccountIds(budget.id)
                    )
                }
            }
        }

    /**
     * One link row per selected category and account.
     */
    override suspend fun addBudget(budget: Budget): Resource<Boolean> = withContext(dispatchers.io) {
        try {
            // The budget row and both link lists go to the DAO together in this one call.
            budgetDao.insertBudget(
                budget = budget.toEntityModel(),
                categories = budget.categories.map {
                    // Each link row gets a fresh random id and copies the budget's timestamps; a
                    // repeated category id in the list yields a repeated link row.
                    BudgetCategoryEntity(UUID.randomUUID().toString(), budget.id, it, budget.createdOn, budget.updatedOn)
                },
                accounts = budget.accounts.map {
                    BudgetAccountEntity(UUID.randomUUID().toString(), budget.id, it, budget.createdOn, budget.updatedOn)
                }
            )
            Resource.Success(true)
        } catch (exception: Exception) {
            // Any exception from mapping or inserting is returned as Error instead of being
            // thrown.
            Resource.Error(exception)
        }
    }
}
