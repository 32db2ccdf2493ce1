package com.fenraro.financemanager.core.domain.usecase.account

import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.repository.AccountRepository
import kotlinx.coroutines.flow.Flow

class GetAllAccountsUseCase(private val repository: AccountRepository) {
    /**
     * The accounts of every currency; callers that want one currency filter the list themselves.
     */
    operator fun invoke(): Flow<List<Account>> = repository.getAccounts(allCurrencies = true)
}
