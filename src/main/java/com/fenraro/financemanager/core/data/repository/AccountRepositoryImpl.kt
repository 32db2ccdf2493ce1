/*
 * Connects the account DAO to domain Account objects, converting between entities and the model
 * with the mappers. Reads come out as Flows, and can be narrowed to the currency emitted by the
 * currency repository. Each single lookup or write is a suspend call on the IO dispatcher. It
 * wraps its outcome in a Resource, so a thrown Exception becomes Resource.Error instead of
 * reaching the caller.
 */
package com.fenraro.financemanager.core.data.repository

import com.fenraro.financemanager.core.common.utils.AppCoroutineDispatchers
import com.fenraro.financemanager.core.data.mappers.toDomainModel
import com.fenraro.financemanager.core.data.mappers.toEntityModel
import com.fenraro.financemanager.core.database.dao.AccountDao
import com.fenraro.financemanager.core.database.entity.AccountEntity
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.repository.AccountRepository
import com.fenraro.financemanager.core.repository.CurrencyRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class AccountRepositoryImpl(
    private val accountDao: AccountDao,
    private val currencyRepository: CurrencyRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : AccountRepository {

    override fun getAccounts(
        allCurrencies: Boolean
    ): Flow<List<Account>> {
        // A null account list from the DAO becomes an empty list in both branches.
        return if (allCurrencies) {
            accountDao.getAccounts().map { accounts ->
                accounts?.map(AccountEntity::toDomainModel) ?: emptyList()
            }
        } else {
            // combine emits again whenever the account list or the selected currency changes, so
            // switching currency re-filters without a new query.
            accountDao.getAccounts().combine(
                currencyRepository.getSelectedCurrency()
            ) { accounts, currency ->
                accounts?.filter { account ->
                    account.currencyCode == currency.code
                }?.map(AccountEntity::toDomainModel) ?: emptyList()
            }
        }
    }

    override suspend fun findAccount(accountId: String): Resource<Account> = withContext(dispatchers.io) {
        try {
            val account = accountDao.findById(accountId)?.toDomainModel()
            // A missing id is reported as an error carrying KotlinNullPointerException, not as a
            // Success holding null.
            if (account != null) {
                Resource.Success(account)
            } else {
                Resource.Error(KotlinNullPointerException())
            }
        } catch (e: Exception) {
            Resource.Error(e)
        }
    }

    override suspend fun addAccount(account: Account): Resource<Boolean> = withContext(dispatchers.io) {
        try {
            val response = accountDao.insert(account.toEntityModel())
            // A row id of -1 gives Success(false); any other id gives Success(true).
            Resource.Success(response != -1L)
        } catch (e: Exception) {
            Resource.Error(e)
        }
    }

    override suspend fun updateAccount(account: Account): Resource<Boolean> = withContext(dispatchers.io) {
        try {
            accountDao.update(account.toEntityModel())
            // Success(true) depends only on update not throwing; the number of rows changed is not
            // checked.
            Resource.Success(true)
        } catch (e: Exception) {
            Resource.Error(e)
        }
    }

    override suspend fun updateAllAccount(accounts: List<Account>): Resource<Boolean> = withContext(dispatchers.io) {
        try {
            // An empty list still reaches updateAll and returns Success(true).
            accountDao.updateAll(accounts.map { it.toEntityModel() })
            Resource.Success(true)
        } catch (e: Exception) {
            Resource.Error(e)
        }
    }

    override suspend fun deleteAccount(account: Account): Resource<Boolean> = withContext(dispatchers.io) {
        try {
            val response = accountDao.delete(account.toEntityModel())
            // The DAO result is read as a row count: 0 gives Success(false), and 1 or more gives
            // Success(true).
            Resource.Success(response > 0)
        } catch (e: Exception) {
            Resource.Error(e)
        }
    }
}
