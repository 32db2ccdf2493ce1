/*
 * Wires the transaction use cases into Koin so callers receive shared instances, with each
 * constructor argument resolved by type from the loaded modules.
 */
package com.fenraro.financemanager.core.domain.usecase.transaction

import org.koin.dsl.module

/**
 * Koin module that registers the transaction use cases as singletons.
 */
val TransactionUseCaseModule = module {

    single {
        // Each get() fills one constructor parameter by type, so the number of get() calls must
        // match the constructor; a missing binding fails only when this single is first requested.
        GetExportTransactionsUseCase(get(), get(), get(), get())
    }

    single {
        GetIncomeAmountUseCase(get())
    }

    single {
        AddTransactionUseCase(get())
    }

    single {
        DeleteTransactionUseCase(get())
    }

    single {
        FindTransactionByIdUseCase(get())
    }

    single {
        GetAmountStateUseCase(get(), get(), get(), get(), get())
    }

    single {
        GetAverageDataUseCase(get(), get(), get(), get(), get())
    }

    single {
        GetChartDataUseCase(get(), get(), get(), get(), get(), get())
    }

    single {
        GetExpenseAmountUseCase(get())
    }

    single {
        GetTransactionByNameUseCase(get())
    }

    single {
        GetTransactionGroupByCategoryUseCase(get(), get(), get(), get(), get())
    }

    single {
        GetTransactionWithFilterUseCase(get(), get(), get(), get(), get())
    }

    single {
        // Like the other single-argument use cases, this one gets whatever instance Koin holds for
        // its parameter's type.
        UpdateTransactionUseCase(get())
    }
}
