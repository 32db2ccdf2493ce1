package com.fenraro.financemanager.core.domain.usecase.di

import com.fenraro.financemanager.core.domain.usecase.account.AccountUseCaseModule
import com.fenraro.financemanager.core.domain.usecase.budget.BudgetUseCaseModule
import com.fenraro.financemanager.core.domain.usecase.category.CategoryUseCaseModule
import com.fenraro.financemanager.core.domain.usecase.country.CountryUseCaseModule
import com.fenraro.financemanager.core.domain.usecase.loan.LoanUseCaseModule
import com.fenraro.financemanager.core.domain.usecase.settings.SettingsUseCaseModule
import com.fenraro.financemanager.core.domain.usecase.settings.filter.FilterUseCaseModule
import com.fenraro.financemanager.core.domain.usecase.transaction.TransactionUseCaseModule
import org.koin.dsl.module

/**
 * Use Case Module (Central Registry): Registers and binds domain use cases for injection.
 *
 * This module aggregates use case modules from various domains (Transactions, Accounts, etc.).
 */
val UseCaseModule = module {
    // Each domain keeps its own Koin module; a new use case domain must be listed here or its use
    // cases cannot be resolved through UseCaseModule.
    includes(
        AccountUseCaseModule,
        BudgetUseCaseModule,
        CategoryUseCaseModule,
        CountryUseCaseModule,
        SettingsUseCaseModule,
        TransactionUseCaseModule,
        FilterUseCaseModule,
        LoanUseCaseModule
    )
}
