/*
 * Tests the repositories as the app's Koin modules build them, on the real database and the
 * preferences DataStore under Robolectric. Before each test the database file is deleted and the
 * DataStore is cleared, so no rows or settings carry over. After each test the database is closed
 * before Koin stops. The helpers put every record on one fixed day, so the balances, date windows
 * and export rows below can be checked by hand.
 */
package com.fenraro.financemanager.core.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.fenraro.financemanager.core.common.utils.toCompleteDate
import com.fenraro.financemanager.core.data.di.RepositoryModule
import com.fenraro.financemanager.core.data.di.appModule
import com.fenraro.financemanager.core.data.di.datastoreModule
import com.fenraro.financemanager.core.data.di.dispatcherModule
import com.fenraro.financemanager.core.database.dao.BudgetDao
import com.fenraro.financemanager.core.database.di.DatabaseModule
import com.fenraro.financemanager.core.database.financemanagerDatabase
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.AccountType
import com.fenraro.financemanager.core.model.AccountSummary
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.Budget
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.model.CurrencyPosition
import com.fenraro.financemanager.core.model.DateRangeType
import com.fenraro.financemanager.core.model.ExportPayload
import com.fenraro.financemanager.core.model.Group
import com.fenraro.financemanager.core.model.GroupMember
import com.fenraro.financemanager.core.model.Loan
import com.fenraro.financemanager.core.model.LoanStatus
import com.fenraro.financemanager.core.model.LoanType
import com.fenraro.financemanager.core.model.Person
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.StoredIcon
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.repository.AccountRepository
import com.fenraro.financemanager.core.repository.BudgetRepository
import com.fenraro.financemanager.core.repository.CategoryRepository
import com.fenraro.financemanager.core.repository.CountryRepository
import com.fenraro.financemanager.core.repository.CurrencyRepository
import com.fenraro.financemanager.core.repository.ExportRepository
import com.fenraro.financemanager.core.repository.GroupRepository
import com.fenraro.financemanager.core.repository.LoanRepository
import com.fenraro.financemanager.core.repository.PersonRepository
import com.fenraro.financemanager.core.repository.SettingsRepository
import com.fenraro.financemanager.core.repository.TransactionRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * The repositories as the app's Koin modules build them, on the real database and DataStore.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * Robolectric's application context; the database file and the DataStore file both live in its
     * data directory.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * One fixed instant for every created and updated time, so a filter window can be set an hour
     * either side of it.
     */
    private val day = Date(1_700_000_000_000)
    private val icon = StoredIcon("wallet", "#000000")
    /**
     * Used both as a second saved currency and as the currency whose removal takes its data with
     * it.
     */
    private val euro = Currency("€", "Euro", code = "EUR")
    /**
     * Set in start and read by every test and by stop; it is the Koin started for this test only.
     */
    private lateinit var koin: Koin

    @Before
    fun start() {
        // Deleted before Koin starts, so the database is created empty for this test instead of
        // holding the last test's rows.
        context.deleteDatabase("finance_manager_database.db")
        // startKoin sets the one global Koin context; stop has to call stopKoin, or starting it
        // again in the next test fails.
        koin = startKoin {
            androidContext(context)
            // The data layer's modules; the repositories, DAOs, dispatchers and the DataStore all
            // resolve from these.
            modules(appModule, dispatcherModule, datastoreModule, DatabaseModule, RepositoryModule)
        }.koin
        // The DataStore outlives a test in this process: start each from an empty file.
        runBlocking { koin.get<DataStore<Preferences>>().edit { it.clear() } }
    }

    @After
    fun stop() {
        // The database is closed while Koin can still hand it out; the next test then deletes its
        // file.
        koin.get<financemanagerDatabase>().close()
        stopKoin()
    }

    /** In the default currency, USD, unless [currency] is given. */
    private fun account(id: String, amount: Double, currency: Currency? = null) =
        Account(id, "Account $id", AccountType.REGULAR, icon, day, day, amount = amount)
            .let { if (currency != null) it.copy(currency = currency) else it }

    /**
     * Builds a transaction with notes "note <id>", no destination account, an empty image path and
     * both times at on, which defaults to the fixed day.
     */
    private fun transaction(id: String, account: String, category: String, type: TransactionType, amount: Double, on: Date = day) =
        Transaction(id, "note $id", category, account, null, Amount(amount), imagePath = "", type = type, createdOn = on, updatedOn = on)

    @Test
    fun preferencesReadTheirDefaultThenWhatWasWritten() = runBlocking {
        val settings = koin.get<SettingsRepository>()
        val currency = koin.get<CurrencyRepository>()
        // Defaults on an empty DataStore: an edit limit of 3, edited transactions hidden, no saved
        // types and USD as the currency.
        assertEquals(3, settings.getTransactionEditLimit().first())
        assertFalse(settings.getShowEditedTransactions().first())
        assertEquals(emptyList<TransactionType>(), settings.getTransactionTypes().first())
        assertEquals("USD", currency.getSelectedCurrency().first().code)

        // Writes through two repositories that share one DataStore; the reads below show neither
        // write overwrote the other.
        settings.setShowEditedTransactions(show = true)
        settings.setTransactionTypes(categoryTypes = listOf(TransactionType.LOAN, TransactionType.INCOME))
        // A second store on the same DataStore file.
        currency.saveCurrency(euro)

        assertTrue(settings.getShowEditedTransactions().first())
        // Compared as sets, since only which types were saved is checked, not their order.
        assertEquals(setOf(TransactionType.LOAN, TransactionType.INCOME), settings.getTransactionTypes().first()!!.toSet())
        assertEquals("EUR", currency.getSelectedCurrency().first().code)
    }

    @Test
    fun addedTransactionMovesItsBalanceAndIsFilteredByAccountTypeAndDate() = runBlocking {
        val accounts = koin.get<AccountRepository>()
        val transactions = koin.get<TransactionRepository>()
        // Account a starts at 100 and b at 50; the category is added so the transactions' category
        // id exists.
        accounts.addAccount(account("a", 100.0))
        accounts.addAccount(account("b", 50.0))
        koin.get<CategoryRepository>().addCategory(Category("food", "Food", CategoryType.EXPENSE, icon, day, day))

        // t1 takes 30 from a, t2 adds 20 to b, and t3 takes 5 from a but is dated one day
        // (86,400,000 ms) earlier.
        transactions.addTransaction(transaction("t1", "a", "food", TransactionType.EXPENSE, 30.0))
        transactions.addTransaction(transaction("t2", "b", "food", TransactionType.INCOME, 20.0))
        transactions.addTransaction(transaction("t3", "a", "food", TransactionType.EXPENSE, 5.0, Date(day.time - 86_400_000)))
        // Each added transaction moves its account: a is 100 - 30 - 5 = 65 and b is 50 + 20 = 70.
        assertEquals(65.0, (accounts.findAccount("a") as Resource.Success).data.amount, 0.0)
        assertEquals(70.0, (accounts.findAccount("b") as Resource.Success).data.amount, 0.0)

        // The window is the fixed day plus or minus one hour, so t3 a day earlier falls out, and
        // t2 falls out by account and type; only t1 is left.
        val found = transactions.getFilteredTransaction(
            accounts = listOf("a"),
            categories = listOf("food"),
            transactionTypes = listOf(TransactionType.EXPENSE.ordinal),
            fromDate = day.time - 3_600_000,
            toDate = day.time + 3_600_000,
            includeLoanTransactions = false
        ).first()
        assertEquals(listOf("t1"), found.map { it.id })
        // The found row comes back with its category and account joined in, not just their ids.
        assertEquals("Food", found[0].category.name)
        assertEquals("Account a", found[0].fromAccount.name)
        // The amount carries the account's currency, USD, as the account helper sets no other.
        assertEquals("USD", found[0].amount.currency?.code)

        // Deleting gives the amount back.
        transactions.deleteTransaction(found[0])
        // Deleting t1 returns its 30 to a: 65 + 30 = 95, while t3's 5 stays taken.
        assertEquals(95.0, (accounts.findAccount("a") as Resource.Success).data.amount, 0.0)
    }

    @Test
    fun removingACurrencyWithItsDataRemovesAccountsBudgetsLoansPersonsAndGroups() = runBlocking {
        val accounts = koin.get<AccountRepository>()
        val loans = koin.get<LoanRepository>()
        val persons = koin.get<PersonRepository>()
        val groups = koin.get<GroupRepository>()
        // One account in the default USD and one in EUR; only the EUR side should be removed.
        accounts.addAccount(account("usd", 10.0))
        accounts.addAccount(account("eur", 20.0, euro))
        koin.get<CategoryRepository>().addCategory(Category("food", "Food", CategoryType.EXPENSE, icon, day, day))
        // A budget in EUR that names the eur account and the food category.
        koin.get<BudgetRepository>().addBudget(
            Budget("b", "Food", 50.0, "November 2023", categories = listOf("food"), accounts = listOf("eur"),
                isAllAccountsSelected = false, isAllCategoriesSelected = false, currencyCode = "EUR", createdOn = day, updatedOn = day)
        )
        // A pending EUR loan on the eur account that points at person p.
        loans.insertLoan(Loan("l", LoanType.LENT, Amount(5.0, currency = euro), LoanStatus.PENDING, day, null, 0.0, "p", null, accountId = "eur"))
        persons.insertPerson(Person("p", "Ann", null, null, null, "", ""))
        // Person p is the group's only member, so p and the group are both tied to the EUR data
        // only through the loan.
        groups.insertGroup(Group("g", "Trip", "", members = listOf(GroupMember("g", "p"))))

        // deleteAssociatedData = true asks for every record tied to EUR to go with the currency.
        koin.get<CurrencyRepository>().removeCurrency(euro, deleteAssociatedData = true)

        // allCurrencies = true lists accounts of every currency, so the missing eur account was
        // removed, not merely filtered out.
        assertEquals(listOf("usd"), accounts.getAccounts(allCurrencies = true).first().map { it.id })
        // Budgets are checked on the DAO's rows directly.
        assertEquals(emptyList<Any>(), koin.get<BudgetDao>().getBudgets().first())
        assertEquals(emptyList<Loan>(), loans.getAllLoans().first())
        // Persons and groups are emptied too, though neither row stores a currency code of its
        // own.
        assertEquals(emptyList<Person>(), persons.getAllPersons().first())
        assertEquals(emptyList<Group>(), groups.getAllGroups().first())
    }

    @Test
    fun deletingACategoryReportsWhetherARowWent() = runBlocking {
        val categories = koin.get<CategoryRepository>()
        val food = Category("food", "Food", CategoryType.EXPENSE, icon, day, day)
        // Deleting a category that was never stored still succeeds, but with false; once it is
        // added, the same delete gives true.
        assertEquals(Resource.Success(false), categories.deleteCategory(food))
        categories.addCategory(food)
        assertEquals(Resource.Success(true), categories.deleteCategory(food))
    }

    @Test
    fun formattedAmountsPutTheMinusBeforeAPrefixSymbol() {
        val currency = koin.get<CurrencyRepository>()
        // For a prefix symbol the minus comes first: -12.5 gives "-$12.50"; with a suffix symbol
        // it gives "-12.50€", both with two decimals.
        assertEquals("-$12.50", currency.getFormattedCurrency(Amount(-12.5, currency = Currency("$", "Dollar", CurrencyPosition.PREFIX))).amountString)
        assertEquals("-12.50€", currency.getFormattedCurrency(Amount(-12.5, currency = euro.copy(position = CurrencyPosition.SUFFIX))).amountString)
    }

    @Test
    fun csvExportWritesTheRowsAndTotals() = runBlocking {
        // Account a with a balance of 70 in the default currency; its currency is also set on the
        // transaction's amount.
        val cash = account("a", 70.0)
        val food = Category("food", "Food", CategoryType.EXPENSE, icon, day, day)
        // The totals are set by hand to match: income 100 minus expense 30 gives the net balance
        // of 70.
        val payload = ExportPayload(
            transactions = listOf(
                transaction("t1", "a", "food", TransactionType.EXPENSE, 30.0)
                    .copy(amount = Amount(30.0, currency = cash.currency), category = food, fromAccount = cash)
            ),
            totalIncome = 100.0,
            totalExpense = 30.0,
            netBalance = 70.0,
            accountSummaries = listOf(AccountSummary("a", "Account a", cash.currency, 0.0, 70.0)),
            categorySummaries = emptyList(),
            budgetSummaries = emptyList(),
            dateRangeType = DateRangeType.ALL
        )

        // The result holds the written file; the test then reads the file back from disk.
        val result = koin.get<ExportRepository>().createCsvFile(null, payload)

        val lines = (result as Resource.Success).data.file!!.readLines()
        // Totals are written as quoted label and value pairs, the values in the Double's plain
        // text such as "100.0".
        assertTrue(lines.contains("\"Total income\",\"100.0\""))
        assertTrue(lines.contains("\"Net balance\",\"70.0\""))
        // A transaction row starts with its date as toCompleteDate prints it and holds the
        // category, type, account and "$ -30.0", a different form from getFormattedCurrency's
        // "-$12.50".
        assertTrue(lines.any { it.startsWith("\"${day.toCompleteDate()}\"") && it.contains("\"Food\",\"Expense\",\"Account a\"") && it.contains("\"$ -30.0\"") })

        // Where the folder cannot be made (a file holds its name), no file is written and the export fails.
        val folder = result.data.file!!.parentFile!!
        // The export folder is replaced by an empty file with its name, so the folder cannot be
        // made on the next export.
        folder.deleteRecursively()
        folder.writeText("")
        // The second export returns Resource.Error instead of throwing.
        assertTrue(koin.get<ExportRepository>().createCsvFile(null, payload) is Resource.Error)
    }

    @Test
    fun countryListLoadsFromTheShippedFile() = runBlocking {
        // The countries come from the file shipped with the app, not from the database.
        val countries = (koin.get<CountryRepository>().getCountries() as Resource.Success).data
        val us = countries.single { it.countryCode == "US" }
        assertEquals("USD", us.currencyCode)
        assertEquals("$", us.currency.symbol)
        // More than 200 entries shows the whole list loaded, not just the US entry.
        assertTrue(countries.size > 200)
    }
}
