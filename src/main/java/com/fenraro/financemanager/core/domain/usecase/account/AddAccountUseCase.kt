/*
 * Adds an account by passing it unchanged to AccountRepository.addAccount and returning that
 * call's Resource result as it is, with no checks of its own.
 */
package com.fenraro.financemanager.core.domain.usecase.account

import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.repository.AccountRepository

class AddAccountUseCase(private val repository: AccountRepository) {
    suspend operator fun invoke(account: Account): Resource<Boolean> = repository.addAccount(account)
}
