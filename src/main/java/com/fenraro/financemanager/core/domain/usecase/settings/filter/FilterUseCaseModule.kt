/*
 * Registers the filter settings use cases with Koin, so callers can inject them instead of
 * building them. Each entry is a single: one shared instance per Koin context, created lazily on
 * first request, with its constructor arguments pulled from the same container through get. Use
 * cases for category, account, transaction type and visibility depend on SettingsRepository, and
 * the date range ones depend on DateRangeFilterRepository. A few depend on other use cases instead
 * of, or as well as, a repository.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.filter

import com.fenraro.financemanager.core.domain.usecase.account.FindAccountByIdUseCase
import com.fenraro.financemanager.core.domain.usecase.category.FindCategoryByIdUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.account.GetSelectedAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.account.UpdateSelectedAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.category.GetSelectedCategoriesUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.category.UpdateSelectedCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.GetAllDateRangeUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.GetDateRangeByTypeUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.GetDateRangeUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.GetTransactionGroupTypeUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.MoveDateRangeBackwardUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.MoveDateRangeForwardUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.SaveDateRangeUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.SetDateRangesUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.status.GetShowDeletedTransactionsUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.status.GetShowEditedTransactionsUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.status.SetShowDeletedTransactionsUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.status.SetShowEditedTransactionsUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.transactiontype.GetSelectedTransactionTypesUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.transactiontype.UpdateSelectedTransactionTypesUseCase
import com.fenraro.financemanager.core.repository.DateRangeFilterRepository
import com.fenraro.financemanager.core.repository.SettingsRepository

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin must also be loaded with modules that provide SettingsRepository,
 * DateRangeFilterRepository, FindCategoryByIdUseCase and FindAccountByIdUseCase. If one is absent,
 * the failure appears only when a dependent single is first resolved, not when Koin starts.
 */
val FilterUseCaseModule: Module = module {
    single { UpdateSelectedCategoryUseCase(get<SettingsRepository>()) }
    single {
        // Needs FindCategoryByIdUseCase as well as the repository, so the category use case
        // bindings must be present.
        GetSelectedCategoriesUseCase(
            get<SettingsRepository>(),
            get<FindCategoryByIdUseCase>()
        )
    }
    single {
        // Needs FindAccountByIdUseCase as well as the repository, so the account use case bindings
        // must be present.
        GetSelectedAccountUseCase(
            get<SettingsRepository>(),
            get<FindAccountByIdUseCase>()
        )
    }
    single { UpdateSelectedAccountUseCase(get<SettingsRepository>()) }
    single { GetAllDateRangeUseCase(get<DateRangeFilterRepository>()) }
    single { GetDateRangeByTypeUseCase(get<DateRangeFilterRepository>()) }
    // Receives the same GetDateRangeByTypeUseCase singleton that every other consumer gets, not a
    // private copy.
    single { GetDateRangeUseCase(get<GetDateRangeByTypeUseCase>(), get<DateRangeFilterRepository>()) }
    single { GetTransactionGroupTypeUseCase(get<DateRangeFilterRepository>()) }
    single { MoveDateRangeBackwardUseCase(get<DateRangeFilterRepository>()) }
    single { MoveDateRangeForwardUseCase(get<DateRangeFilterRepository>()) }
    // SaveDateRangeUseCase is declared before SetDateRangesUseCase yet still resolves, because
    // Koin looks definitions up when an instance is built rather than in declaration order.
    single { SaveDateRangeUseCase(get<DateRangeFilterRepository>(), get<SetDateRangesUseCase>()) }
    single { SetDateRangesUseCase(get<DateRangeFilterRepository>()) }

    // Transaction type filter use cases
    single { GetSelectedTransactionTypesUseCase(get<SettingsRepository>()) }
    single { UpdateSelectedTransactionTypesUseCase(get<SettingsRepository>()) }

    // Edited/deleted transaction visibility use cases
    single { GetShowEditedTransactionsUseCase(get<SettingsRepository>()) }
    // Each get and set pair shares the one SettingsRepository singleton from the container.
    single { SetShowEditedTransactionsUseCase(get<SettingsRepository>()) }
    single { GetShowDeletedTransactionsUseCase(get<SettingsRepository>()) }
    single { SetShowDeletedTransactionsUseCase(get<SettingsRepository>()) }
}
