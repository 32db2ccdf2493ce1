/*
 * Room access to the account table: inserts, updates and deletes come from BaseDao, and this adds
 * queries; getAccounts emits a fresh list whenever the table changes, while getAllAccountsSync
 * returns a single snapshot.
 */
package com.fenraro.financemanager.core.database.dao

import androidx.room.Dao
import androidx.room.Query

import com.fenraro.financemanager.core.database.entity.AccountEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface AccountDao: BaseDao<AccountEntity> {
    @Query("SELECT * FROM account")
    fun getAccounts(): Flow<List<AccountEntity>>

    /**
     * Copies the currency details onto every account whose currency_code matches code; accounts in
     * other currencies are left untouched.
     */
    @Query("UPDATE account SET currency_symbol = :symbol, currency_name = :name, currency_position = :position WHERE currency_code = :code")
    suspend fun updateCurrencyForAccounts(code: String, symbol: String, name: String, position: Int)

    @Query("SELECT * FROM account")
    suspend fun getAllAccountsSync(): List<AccountEntity>

    @Query("SELECT * FROM account WHERE id = :id")
    suspend fun findById(id: String): AccountEntity?

    @Query("DELETE FROM account WHERE currency_code = :currencyCode")
    suspend fun deleteAccountsByCurrency(currencyCode: String)

}
