/*
 * Tests the database that DatabaseModule builds, opened through Koin on the real file name in
 * Robolectric's data directory. Each test deletes the file first; openDatabase then starts Koin
 * with that one module, and tearDown closes the database and stops Koin. Tests check the schema
 * version, reads and writes through the DAOs, the balances that transaction inserts and edits
 * move, that group members are replaced together in one transaction, budget links, and an upgrade
 * from a version 14 file built by hand with plain SQL.
 */
package com.fenraro.financemanager.core.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.fenraro.financemanager.core.database.dao.AccountDao
import com.fenraro.financemanager.core.database.dao.BudgetDao
import com.fenraro.financemanager.core.database.dao.CategoryDao
import com.fenraro.financemanager.core.database.dao.CurrencyDao
import com.fenraro.financemanager.core.database.dao.GroupDao
import com.fenraro.financemanager.core.database.dao.LoanDao
import com.fenraro.financemanager.core.database.dao.PersonDao
import com.fenraro.financemanager.core.database.dao.ReminderDao
import com.fenraro.financemanager.core.database.dao.TransactionDao
import com.fenraro.financemanager.core.database.di.DatabaseModule
import com.fenraro.financemanager.core.database.entity.AccountEntity
import com.fenraro.financemanager.core.database.entity.BudgetAccountEntity
import com.fenraro.financemanager.core.database.entity.BudgetCategoryEntity
import com.fenraro.financemanager.core.database.entity.BudgetEntity
import com.fenraro.financemanager.core.database.entity.CategoryEntity
import com.fenraro.financemanager.core.database.entity.GroupEntity
import com.fenraro.financemanager.core.database.entity.GroupMemberEntity
import com.fenraro.financemanager.core.database.entity.PersonEntity
import com.fenraro.financemanager.core.database.entity.ReminderEntity
import com.fenraro.financemanager.core.database.entity.TransactionEntity
import com.fenraro.financemanager.core.model.AccountSubtype
import com.fenraro.financemanager.core.model.AccountType
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.TransactionType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.Date

/**
 * The app's database as DatabaseModule builds it, on the real file name in the test's data dir.
 */
@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    /**
     * Robolectric's application context; the database path below resolves inside its data
     * directory.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * One fixed instant for the accounts, transactions and budget links, so rows compare equal
     * when read back.
     */
    private val day = Date(1_700_000_000_000)
    /**
     * Set only in openDatabase, which is why tearDown checks that it was initialized before
     * closing anything.
     */
    private lateinit var koin: Koin

    @Before
    fun clean() {
        // A fresh file for every test, so one test's rows do not reach the next and the version 14
        // test can write its own file at this path.
        context.deleteDatabase(DB_NAME)
    }

    @After
    fun tearDown() {
        // Closes the database so its file is released before the next test deletes it; a test that
        // never opened it has no koin to ask.
        if (::koin.isInitialized) koin.get<financemanagerDatabase>().close()
        stopKoin()
    }

    /**
     * Starts Koin with the database module alone and resolves the database from it; the DAOs
     * resolve from the same Koin.
     */
    private fun openDatabase(): financemanagerDatabase {
        koin = startKoin {
            androidContext(context)
            modules(DatabaseModule)
        }.koin
        return koin.get()
    }

    /**
     * An account whose amount is the balance the transaction tests follow, in US dollars.
     */
    private fun account(id: String, amount: Double) = AccountEntity(
        id, "Account $id", AccountType.REGULAR, "#000000", "wallet", amount, 0.0, 0, day, day,
        "$", "US Dollar", 0, "USD", AccountSubtype.CURRENT
    )

    /**
     * Its two dates differ, so the round trip in the first test shows each comes back in its own
     * field.
     */
    private val category = CategoryEntity("food", "Food", CategoryType.EXPENSE, "#FF0000", "food", Date(2_000), Date(1_000))

    @Test
    fun opensAtVersion18AndStoresThroughItsDaos() = runBlocking {
        val db = openDatabase()
        // Resolving each of the nine DAO types by class fails if the module does not provide one
        // of them.
        listOf(CategoryDao::class, TransactionDao::class, AccountDao::class, BudgetDao::class, PersonDao::class,
            GroupDao::class, LoanDao::class, CurrencyDao::class, ReminderDao::class).forEach { koin.get<Any>(it) }

        val categoryDao = koin.get<CategoryDao>()
        categoryDao.insert(category)
        // The row read back by id equals the inserted entity in every field, both dates included.
        assertEquals(category, categoryDao.findById("food"))
        // A person with an empty company and description; the fields not passed keep their
        // defaults and still round-trip.
        val person = PersonEntity("p", "Ann", secondPhone = "+100", company = "", description = "")
        koin.get<PersonDao>().insertPerson(person)
        assertEquals(listOf(person), koin.get<PersonDao>().getAllPersons().first())

        // One-time reminders do not count toward the limit.
        val reminders = koin.get<ReminderDao>()
        // Two reminders are stored, but the count below is 1, since the one-time reminder is left
        // out.
        reminders.insertReminder(ReminderEntity(name = "Once", scheduleType = "ONE_TIME", hour = 9, minute = 0))
        reminders.insertReminder(ReminderEntity(name = "Daily", scheduleType = "DAILY", hour = 9, minute = 0))
        assertEquals(1, reminders.getReminderCount().first())

        // The version is read from the open SQLite file, so it is the version after any creation
        // or migration.
        assertEquals(18, db.openHelper.readableDatabase.version)
    }

    @Test
    fun transactionInsertAndEditMoveTheRightBalances() = runBlocking {
        val db = openDatabase()
        val dao = db.transactionDao()
        // Account a starts at 100 and b at 50; the category exists so the transactions' category
        // id is valid.
        db.accountDao().insert(account("a", 100.0))
        db.accountDao().insert(account("b", 50.0))
        db.categoryDao().insert(category)
        // An expense of 30 from a with no destination account or destination amount.
        val expense = TransactionEntity("t1", "", "food", "a", TransactionType.EXPENSE, 30.0, null, "", day, day, null)
        // A transfer of 20 from a that credits 25 to b, the destination amount.
        val transfer = TransactionEntity("t2", "", "food", "a", TransactionType.TRANSFER, 20.0, 25.0, "", day, day, "b")

        // The flag is true only for the transfer, the one transaction with a destination account.
        dao.insertTransaction(expense, 30.0, false)
        dao.insertTransaction(transfer, 20.0, true)
        // After both inserts, a is 100 - 30 - 20 = 50 and b is 50 + 25 = 75.
        assertEquals(50.0, dao.findAccountById("a")!!.amount, 0.0)
        assertEquals(75.0, dao.findAccountById("b")!!.amount, 0.0)

        // The expense moves to account b with a new amount: a gets its 30 back, b pays 10.
        dao.updateTransaction(expense.copy(fromAccountId = "b", amount = 10.0), 10.0, false)
        // a is 50 + 30 = 80 and b is 75 - 10 = 65; the transfer's effect on both stays as it was.
        assertEquals(80.0, dao.findAccountById("a")!!.amount, 0.0)
        assertEquals(65.0, dao.findAccountById("b")!!.amount, 0.0)
        // The stored row now joins account b as its source, so the edit rewrote the row as well as
        // the balances.
        assertEquals("b", dao.getAllTransaction().first().single { it.transactionEntity.id == "t1" }.fromAccountEntity!!.id)
    }

    @Test
    fun groupMembersAreReplacedTogether() = runBlocking {
        val db = openDatabase()
        // The three persons exist first, because member rows refer to persons by foreign key.
        listOf("p1", "p2", "p3").forEach {
            db.personDao().insertPerson(PersonEntity(it, it, company = "", description = ""))
        }
        val groups = db.groupDao()
        groups.insertGroup(GroupEntity("g", "Trip", ""))
        // The second replace leaves only p3 with its fixed amount of 5.0; p1 and p2 are gone, not
        // added to.
        groups.replaceGroupMembers("g", listOf(GroupMemberEntity("g", "p1"), GroupMemberEntity("g", "p2")))
        groups.replaceGroupMembers("g", listOf(GroupMemberEntity("g", "p3", fixedAmount = 5.0)))
        assertEquals(listOf(GroupMemberEntity("g", "p3", fixedAmount = 5.0)), groups.getGroupMembers("g").first())

        // A member that breaks a foreign key rolls the delete back as well.
        runCatching { groups.replaceGroupMembers("g", listOf(GroupMemberEntity("g", "p1"), GroupMemberEntity("g", "nobody"))) }
        // p3 is still the only member, so the delete of the old members was undone along with the
        // failed insert.
        assertEquals(listOf("p3"), groups.getGroupMembers("g").first().map { it.personId })
    }

    @Test
    fun budgetLinksComeBack() = runBlocking {
        val db = openDatabase()
        db.accountDao().insert(account("a", 0.0))
        // The category is inserted twice, under ids food and rent, so two budget links can point
        // at real rows.
        db.categoryDao().insert(category)
        db.categoryDao().insert(category.copy(id = "rent"))
        // A budget in EUR that covers only the chosen accounts and categories.
        val budget = BudgetEntity(id = "b1", selectedMonth = "01-2024", amount = 500.0, isAllAccountsSelected = false,
            isAllCategoriesSelected = false, currencyCode = "EUR", createdOn = day, updatedOn = day)
        val budgets = db.budgetDao()
        // The budget is stored together with two category links and one account link.
        budgets.insertBudget(
            budget,
            listOf("food", "rent").map { BudgetCategoryEntity("c-$it", "b1", it, day, day) },
            listOf(BudgetAccountEntity("a-a", "b1", "a", day, day))
        )

        // The budget row reads back equal to the entity inserted.
        assertEquals(listOf(budget), budgets.getBudgets().first())
        // Compared as sets, since the order of the ids is not checked.
        assertEquals(setOf("food", "rent"), budgets.getBudgetCategoryIds("b1").toSet())
        assertEquals(listOf("a"), budgets.getBudgetAccountIds("b1"))
        // Removes every budget stored in EUR, here the only one.
        budgets.deleteBudgetsByCurrency("EUR")
        assertTrue(budgets.getBudgets().first().isEmpty())
        // The category links go with their budget, so no link ids are left for b1.
        assertTrue(budgets.getBudgetCategoryIds("b1").isEmpty())
    }

    @Test
    fun version14FileOpensAt18WithItsRows() = runBlocking {
        // The database folder is created first, since nothing has opened a database in this test
        // yet.
        val file = context.getDatabasePath(DB_NAME).apply { parentFile!!.mkdirs() }
        // The old file is written with plain SQLite, outside the database classes, in the layout
        // the migrations start from.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            V14_SCHEMA.forEach { old.execSQL(it) }
            // Inserted in column order: type 1, the two colours and icons, then the two times.
            old.execSQL("INSERT INTO `category` VALUES ('food', 'Food', 1, '#FF0000', 'food', 2000, 1000)")
            // Account a named Cash with a balance of 70 in USD.
            old.execSQL("INSERT INTO `account` VALUES ('a', 'Cash', 0, '#000', 'wallet', 70.0, 0.0, 0, 1, 1, '$', 'US Dollar', 0, 'USD', 0)")
            // Transaction t1 with notes lunch, an expense of 30 from a in food, and the version 14
            // columns at 0 or NULL.
            old.execSQL("INSERT INTO `transaction` VALUES ('t1', 'lunch', 'food', 'a', 1, 30.0, NULL, '', 5, 5, NULL, 0, 0.0, 0.0, 0.0, NULL)")
            // A budget row with no currency column, as version 14 had none.
            old.execSQL("INSERT INTO `budget` VALUES ('b1', '01-2024', 500.0, 1, 1, 1, 1)")
            // Marking the file as version 14 makes opening it run the migrations up to 18 instead
            // of creating a new schema.
            old.version = 14
        }

        val db = openDatabase()
        // The single transaction comes back with its category and account joined in.
        val row = db.transactionDao().getAllTransaction().first().single()
        assertEquals(18, db.openHelper.readableDatabase.version)
        assertEquals("lunch", row.transactionEntity.notes)
        // The migrated row reads an edit count of 0.
        assertEquals(0, row.transactionEntity.editCount)
        assertEquals("Food", row.categoryEntity!!.name)
        // The account's balance of 70 survives the upgrade unchanged.
        assertEquals(70.0, row.fromAccountEntity!!.amount, 0.0)
        val budget = db.budgetDao().getBudgets().first().single()
        // The old budget gets USD as its currency code, and its amount of 500 is kept.
        assertEquals("USD", budget.currencyCode)
        assertEquals(500.0, budget.amount, 0.0)
        // The reminders table exists after the upgrade and is empty.
        assertTrue(db.reminderDao().getEnabledReminders().isEmpty())
    }

    private companion object {
        /**
         * Must be the name DatabaseModule opens, or the deleted and hand-built files would not be
         * the ones the tests open.
         */
        const val DB_NAME = "finance_manager_database.db"

        /** Version 14 as the migrations assume it: no persons, groups, loans or reminders yet. */
        val V14_SCHEMA = listOf(
            "CREATE TABLE `category` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `type` INTEGER NOT NULL, `icon_background_color` TEXT NOT NULL, `icon_name` TEXT NOT NULL, `updated_on` INTEGER NOT NULL, `created_on` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `account` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `type` INTEGER NOT NULL, `icon_background_color` TEXT NOT NULL, `icon_name` TEXT NOT NULL, `amount` REAL NOT NULL, `credit_limit` REAL NOT NULL, `sequence` INTEGER NOT NULL, `created_on` INTEGER NOT NULL, `updated_on` INTEGER NOT NULL, `currency_symbol` TEXT NOT NULL, `currency_name` TEXT NOT NULL, `currency_position` INTEGER NOT NULL, `currency_code` TEXT NOT NULL, `subtype` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `transaction` (`id` TEXT NOT NULL, `notes` TEXT NOT NULL, `category_id` TEXT NOT NULL, `from_account_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `amount` REAL NOT NULL, `destination_amount` REAL, `image_path` TEXT NOT NULL, `created_on` INTEGER NOT NULL, `updated_on` INTEGER NOT NULL, `to_account_id` TEXT, `is_interest` INTEGER NOT NULL, `interest_amount` REAL NOT NULL, `tax_amount` REAL NOT NULL, `balance_at_interest` REAL NOT NULL, `companion_transaction_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`from_account_id`) REFERENCES `account`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`to_account_id`) REFERENCES `account`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`category_id`) REFERENCES `category`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE `budget` (`id` TEXT NOT NULL, `selected_month` TEXT NOT NULL, `amount` REAL NOT NULL, `all_accounts_selected` INTEGER NOT NULL, `all_categories_selected` INTEGER NOT NULL, `created_on` INTEGER NOT NULL, `updated_on` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `budget_category_relation` (`id` TEXT NOT NULL, `budget_id` TEXT NOT NULL, `category_id` TEXT NOT NULL, `created_on` INTEGER NOT NULL, `updated_on` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`budget_id`) REFERENCES `budget`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`category_id`) REFERENCES `category`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE `budget_account_relation` (`id` TEXT NOT NULL, `budget_id` TEXT NOT NULL, `account_id` TEXT NOT NULL, `created_on` INTEGER NOT NULL, `updated_on` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`budget_id`) REFERENCES `budget`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`account_id`) REFERENCES `account`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE TABLE `currency` (`code` TEXT NOT NULL, `name` TEXT NOT NULL, `symbol` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`code`))",
        )
    }
}
