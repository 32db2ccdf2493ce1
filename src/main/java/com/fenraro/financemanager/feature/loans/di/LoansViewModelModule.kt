/*
 * Registers the loans feature with Koin: four view models created per owner, one
 * LoanNotificationScheduler shared by the whole application, and LoanNotificationWorker.
 */
package com.fenraro.financemanager.feature.loans.di

import com.fenraro.financemanager.feature.loans.AddLoanViewModel
import com.fenraro.financemanager.feature.loans.LoansViewModel
import com.fenraro.financemanager.feature.loans.group.GroupProfileViewModel
import com.fenraro.financemanager.feature.loans.notification.LoanNotificationScheduler
import com.fenraro.financemanager.feature.loans.notification.LoanNotificationWorker
import com.fenraro.financemanager.feature.loans.person.PersonProfileViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.workmanager.dsl.worker
import org.koin.dsl.module

/**
 * Each get() resolves by the constructor parameter's type; the SavedStateHandle of the profile and
 * add-loan screens comes from the navigation entry that hosts them.
 */
val LoansViewModelModule = module {
    // Arguments are positional, so each get() is resolved for the parameter in the same place. A
    // parameter type with no binding fails at runtime, when the view model is first requested.
    viewModel {
        LoansViewModel(
            get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(),
        )
    }

    viewModel {
        AddLoanViewModel(
            get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(),
        )
    }

    viewModel {
        PersonProfileViewModel(
            get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(),
        )
    }

    viewModel {
        GroupProfileViewModel(
            get(), get(), get(), get(), get(),
        )
    }

    // single keeps one scheduler for the application, built with the application context from
    // androidContext().
    single { LoanNotificationScheduler(androidContext()) }

    // The worker receives the application context and three resolved dependencies whenever
    // WorkManager asks Koin to create it.
    worker { LoanNotificationWorker(androidContext(), get(), get(), get()) }
}
