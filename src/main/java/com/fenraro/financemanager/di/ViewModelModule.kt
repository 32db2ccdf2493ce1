package com.fenraro.financemanager.di

import com.fenraro.financemanager.feature.reminder.di.ReminderViewModelModule
import com.fenraro.financemanager.feature.country.di.CountryViewModelModule
import com.fenraro.financemanager.feature.currency.di.CurrencyViewModelModule
import com.fenraro.financemanager.feature.onboarding.di.OnboardingViewModelModule
import com.fenraro.financemanager.feature.account.di.AccountViewModelModule
import com.fenraro.financemanager.feature.category.di.CategoryViewModelModule
import com.fenraro.financemanager.feature.filter.di.FilterViewModelModule
import com.fenraro.financemanager.feature.analysis.di.AnalysisViewModelModule
import com.fenraro.financemanager.feature.transaction.di.TransactionViewModelModule
import com.fenraro.financemanager.feature.budget.di.BudgetViewModelModule
import com.fenraro.financemanager.feature.dashboard.di.DashboardViewModelModule
import com.fenraro.financemanager.feature.loans.di.LoansViewModelModule
import org.koin.dsl.module

/**
 * The ViewModel modules of the screens in the build; each feature adds its own module here.
 */
val viewModelModule = module {
    includes(
        ReminderViewModelModule,
        OnboardingViewModelModule,
        CountryViewModelModule,
        CurrencyViewModelModule,
        AccountViewModelModule,
        CategoryViewModelModule,
        TransactionViewModelModule,
        AnalysisViewModelModule,
        FilterViewModelModule,
        BudgetViewModelModule,
        DashboardViewModelModule,
        LoansViewModelModule,
    )
}
