/*
 * Looks up one account by id through AccountRepository.findAccount and returns its Resource,
 * success or error, to the caller untouched.
 */
package com.fenraro.financemanager.core.domain.usecase.account

import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.repository.AccountRepository

class FindAccountByIdUseCase(private val repository: AccountRepository) {
    suspend operator fun invoke(id: String): Resource<Account> = repository.findAccount(id)
}
