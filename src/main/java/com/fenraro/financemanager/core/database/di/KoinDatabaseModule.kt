/*
 * Registers one shared Room database with Koin and exposes each of its DAOs as its own singleton.
 * Every DAO definition resolves the database through get, so whichever DAO is requested first
 * causes the database to be built, and all DAOs then share that instance.
 */
package com.fenraro.financemanager.core.database.di

import androidx.room.Room
import com.fenraro.financemanager.core.database.MIGRATION_14_15
import com.fenraro.financemanager.core.database.MIGRATION_15_16
import com.fenraro.financemanager.core.database.MIGRATION_16_17
import com.fenraro.financemanager.core.database.dao.AccountDao
import com.fenraro.financemanager.core.database.dao.BudgetDao
import com.fenraro.financemanager.core.database.dao.CategoryDao
import com.fenraro.financemanager.core.database.dao.CurrencyDao
import com.fenraro.financemanager.core.database.dao.GroupDao
import com.fenraro.financemanager.core.database.dao.LoanDao
import com.fenraro.financemanager.core.database.dao.PersonDao
import com.fenraro.financemanager.core.database.dao.ReminderDao
import com.fenraro.financemanager.core.database.dao.TransactionDao
import com.fenraro.financemanager.core.database.financemanagerDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Room opens the database file by this name, so changing it points the app at a new, empty file.
 */
private const val DATA_BASE_NAME = "finance_manager_database.db"

val DatabaseModule = module {

    single<financemanagerDatabase> {
        // Registered migrations carry older schemas forward step by step. Any upgrade path they do
        // not cover drops and recreates the tables, losing stored rows.
        Room.databaseBuilder(
            androidContext(),
            financemanagerDatabase::class.java,
            DATA_BASE_NAME
        ).fallbackToDestructiveMigration()
            .addMigrations(
                MIGRATION_14_15,
                MIGRATION_15_16,
                MIGRATION_16_17
            ).build()
    }

    // Koin singles are lazy, so each DAO is created once, on first request.
    single<CategoryDao> {
        get<financemanagerDatabase>().categoryDao()
    }

    single<AccountDao> {
        get<financemanagerDatabase>().accountDao()
    }

    single<TransactionDao> {
        get<financemanagerDatabase>().transactionDao()
    }

    single<BudgetDao> {
        get<financemanagerDatabase>().budgetDao()
    }

    single<PersonDao> {
        get<financemanagerDatabase>().personDao()
    }

    single<GroupDao> {
        get<financemanagerDatabase>().groupDao()
    }

    single<LoanDao> {
        get<financemanagerDatabase>().loanDao()
    }

    single<CurrencyDao> {
        get<financemanagerDatabase>().currencyDao()
    }

    single<ReminderDao> {
        get<financemanagerDatabase>().reminderDao()
    }
}
