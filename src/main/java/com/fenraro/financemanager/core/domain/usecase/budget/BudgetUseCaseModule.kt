/*
 * Wires the budget use cases into Koin as shared singletons. AddBudgetUseCase and
 * GetBudgetsUseCase are built partly from other use cases, so CheckBudgetValidateUseCase,
 * GetBudgetTransactionsUseCase and GetFormattedAmountUseCase (the last from the settings module)
 * must all be registered.
 */
package com.fenraro.financemanager.core.domain.usecase.budget

import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.repository.AccountRepository
import com.fenraro.financemanager.core.repository.BudgetRepository
import com.fenraro.financemanager.core.repository.CategoryRepository
import com.fenraro.financemanager.core.repository.TransactionRepository
import org.koin.dsl.module

val BudgetUseCaseModule = module {
    // Definition order here does not matter: get() runs only when an instance is first created.
    single { AddBudgetUseCase(get<BudgetRepository>(), get<CheckBudgetValidateUseCase>()) }
    single { CheckBudgetValidateUseCase() }
    single {
        GetBudgetsUseCase(
            get<BudgetRepository>(),
            get<TransactionRepository>(),
            get<GetBudgetTransactionsUseCase>(),
            get<GetFormattedAmountUseCase>()
        )
    }
    single {
        GetBudgetTransactionsUseCase(
            get<CategoryRepository>(),
            get<AccountRepository>(),
            get<TransactionRepository>()
        )
    }
}
