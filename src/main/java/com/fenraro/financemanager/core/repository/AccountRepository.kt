/*
 * Declares how accounts are stored and read. The account list is observed as a Flow, while lookup,
 * add, update and delete are one-shot suspend calls that report their outcome as a Resource.
 */
package com.fenraro.financemanager.core.repository

import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.Resource
import kotlinx.coroutines.flow.Flow

interface AccountRepository {
    /**
     * By default only the accounts of the selected currency.
     */
    fun getAccounts(allCurrencies: Boolean = false): Flow<List<Account>>

    suspend fun findAccount(accountId: String): Resource<Account>

    suspend fun addAccount(account: Account): Resource<Boolean>

    suspend fun updateAccount(account: Account): Resource<Boolean>

    /**
     * Takes a whole list in one call, for changes that touch several accounts together.
     */
    suspend fun updateAllAccount(accounts: List<Account>): Resource<Boolean>

    suspend fun deleteAccount(account: Account): Resource<Boolean>
}
