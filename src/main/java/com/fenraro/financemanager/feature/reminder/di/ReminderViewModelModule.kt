/*
 * Registers Koin factories for the reminder screens' view models, each built with dependencies
 * that the container resolves by constructor parameter type.
 */
package com.fenraro.financemanager.feature.reminder.di

import com.fenraro.financemanager.feature.reminder.AddEditReminderViewModel
import com.fenraro.financemanager.feature.reminder.ReminderViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val ReminderViewModelModule =
    module {
        viewModel {
            // Seven get() calls fill the constructor in order; each needs a matching Koin binding,
            // or creation fails at runtime.
            ReminderViewModel(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }

        // Callers must supply reminderId as a Koin parameter; null opens a new reminder.
        viewModel { (reminderId: Long?) ->
            AddEditReminderViewModel(
                reminderId,
                get(),
                get(),
                get(),
                get(),
            )
        }
    }
