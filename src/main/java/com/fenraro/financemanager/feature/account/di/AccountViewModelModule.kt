/*
 * Registers the account feature's four view models with Koin so that screens can get them with
 * their dependencies already resolved. Each viewModel block is a definition that Koin runs when
 * that view model is requested, and each get call looks up one dependency by its type. Every type
 * requested here must be declared somewhere in the app's Koin setup, or creating the view model
 * fails at runtime.
 */
package com.fenraro.financemanager.feature.account.di

import androidx.lifecycle.SavedStateHandle
import com.fenraro.financemanager.core.domain.usecase.account.AddAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.account.DeleteAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.account.FindAccountByIdUseCase
import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.account.UpdateAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.account.UpdateAllAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.category.AddCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.category.GetAllCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetDefaultCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.repository.CurrencyRepository
import com.fenraro.financemanager.core.repository.SettingsRepository
import com.fenraro.financemanager.core.repository.TransactionRepository
import com.fenraro.financemanager.core.settings.domain.repository.NumberFormatRepository
import com.fenraro.financemanager.feature.account.create.AccountCreateViewModel
import com.fenraro.financemanager.feature.account.list.AccountListViewModel
import com.fenraro.financemanager.feature.account.reorder.AccountReOrderViewModel
import com.fenraro.financemanager.feature.account.selection.AccountSelectionViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * This is a top-level module value, so it does nothing until it is included in the modules Koin
 * loads at startup.
 */
val AccountViewModelModule = module {
    // AccountCreateViewModel
    viewModel {
        // The arguments are positional, so the get calls must follow the constructor's parameter
        // order. SavedStateHandle comes from Koin's Android view model support for the requesting
        // owner, not from a normal module declaration.
        AccountCreateViewModel(
            get<SavedStateHandle>(),
            get<GetCurrencyUseCase>(),
            get<GetDefaultCurrencyUseCase>(),
            get<GetFormattedAmountUseCase>(),
            get<FindAccountByIdUseCase>(),
            get<AddAccountUseCase>(),
            get<UpdateAccountUseCase>(),
            get<DeleteAccountUseCase>(),
            get<SettingsRepository>(),
            get<TransactionRepository>(),
            get<AppComposeNavigator>(),
            get<NumberFormatRepository>(),
            get<GetAllCategoryUseCase>(),
            get<AddCategoryUseCase>(),
            get<CurrencyRepository>()
        )
    }
    // AccountSelectionViewModel
    viewModel {
        // This definition resolves only currency, formatting and account-reading use cases, and it
        // takes no navigator, unlike the list and reorder definitions.
        AccountSelectionViewModel(
            get<GetCurrencyUseCase>(),
            get<GetFormattedAmountUseCase>(),
            get<GetAllAccountsUseCase>()
        )
    }

    // AccountListViewModel
    viewModel {
        // A new parameter added to this constructor also needs a matching get call here.
        AccountListViewModel(
            get<GetAllAccountsUseCase>(),
            get<GetCurrencyUseCase>(),
            get<GetFormattedAmountUseCase>(),
            get<AppComposeNavigator>(),
        )
    }

    // AccountReOrderViewModel
    viewModel {
        // Combines the account reader with the bulk account update use case, with the navigator
        // last.
        AccountReOrderViewModel(
            get<GetAllAccountsUseCase>(),
            get<UpdateAllAccountUseCase>(),
            get<AppComposeNavigator>()
        )
    }

}
