/*
 * Registers each account use case in Koin as one shared instance. Each is built on the
 * AccountRepository the container resolves, so that repository must have a definition in a loaded
 * module.
 */
package com.fenraro.financemanager.core.domain.usecase.account

import com.fenraro.financemanager.core.repository.AccountRepository
import org.koin.dsl.module

val AccountUseCaseModule = module {
    single { AddAccountUseCase(get<AccountRepository>()) }
    single { DeleteAccountUseCase(get<AccountRepository>()) }
    single { FindAccountByIdUseCase(get<AccountRepository>()) }
    single { GetAllAccountsUseCase(get<AccountRepository>()) }
    single { UpdateAccountUseCase(get<AccountRepository>()) }
    single { UpdateAllAccountUseCase(get<AccountRepository>()) }
}
