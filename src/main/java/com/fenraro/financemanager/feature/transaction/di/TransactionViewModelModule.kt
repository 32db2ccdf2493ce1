/*
 * Registers the transaction list and transaction create view models with Koin. Koin resolves every
 * constructor argument by type through get(): ten for the list and fourteen for the create form.
 */
package com.fenraro.financemanager.feature.transaction.di

import com.fenraro.financemanager.feature.transaction.create.TransactionCreateViewModel
import com.fenraro.financemanager.feature.transaction.list.TransactionListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val TransactionViewModelModule = module {
    viewModel { TransactionListViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel {
        TransactionCreateViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
}
