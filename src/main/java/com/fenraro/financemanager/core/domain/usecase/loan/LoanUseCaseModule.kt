/*
 * Registers the loan use cases and the split engine as Koin singletons, each built once on first
 * request, with its repositories and category use cases resolved from the container by type.
 */
package com.fenraro.financemanager.core.domain.usecase.loan

import com.fenraro.financemanager.core.domain.usecase.category.AddCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.category.GetAllCategoryUseCase
import com.fenraro.financemanager.core.repository.LoanRepository
import com.fenraro.financemanager.core.repository.PersonRepository
import com.fenraro.financemanager.core.repository.TransactionRepository
import org.koin.dsl.module

val LoanUseCaseModule = module {
    single { GetAllLoansUseCase(get<LoanRepository>()) }
    single { AddLoanUseCase(get<LoanRepository>()) }
    single { GetLoanByIdUseCase(get<LoanRepository>()) }
    // The five dependencies are passed by position in this constructor order, and resolution fails
    // when this singleton is first requested if any of them has no Koin definition.
    single { 
        UpdateLoanUseCase(
            get<LoanRepository>(),
            get<TransactionRepository>(),
            get<GetAllCategoryUseCase>(),
            get<AddCategoryUseCase>(),
            get<PersonRepository>()
        ) 
    }
    single { DeleteLoanUseCase(get<LoanRepository>(), get<TransactionRepository>()) }
    single { GetLoanIdByTransactionIdUseCase(get<LoanRepository>()) }
    single { GroupSplitEngine() }
}
