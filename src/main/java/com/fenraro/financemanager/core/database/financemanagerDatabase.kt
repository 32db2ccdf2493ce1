package com.fenraro.financemanager.core.database

import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec

import com.fenraro.financemanager.core.database.dao.AccountDao
import com.fenraro.financemanager.core.database.dao.BudgetDao
import com.fenraro.financemanager.core.database.dao.CategoryDao
import com.fenraro.financemanager.core.database.dao.CurrencyDao
import com.fenraro.financemanager.core.database.dao.GroupDao
import com.fenraro.financemanager.core.database.dao.LoanDao
import com.fenraro.financemanager.core.database.dao.PersonDao
import com.fenraro.financemanager.core.database.dao.ReminderDao
import com.fenraro.financemanager.core.database.dao.TransactionDao

/**
 * The app's Room database at schema version 18. Room.databaseBuilder finds the hand-written
 * financemanagerDatabase_Impl by name, which creates, migrates and validates the thirteen tables.
 */
@Suppress("ClassName")
abstract class financemanagerDatabase : RoomDatabase() {
    abstract fun categoryDao(): CategoryDao

    abstract fun transactionDao(): TransactionDao

    abstract fun accountDao(): AccountDao

    abstract fun budgetDao(): BudgetDao

    abstract fun personDao(): PersonDao

    abstract fun groupDao(): GroupDao

    abstract fun loanDao(): LoanDao

    abstract fun currencyDao(): CurrencyDao

    abstract fun reminderDao(): ReminderDao

    /**
     * The 17 to 18 auto migration only adds `transaction.edit_count`, so nothing is left to do
     * after it.
     */
    class Migration17To18 : AutoMigrationSpec
}
