/*
 * Drives the transaction list and form through MainActivity on a fixed phone-sized screen, then
 * checks both what is drawn and what was stored. Each test first seeds accounts, categories and
 * transactions through the use cases resolved from Koin, inside runBlocking. It then opens a
 * screen with rule.open and works it only through the click, clickFab and enterAmount helpers.
 * Most flows end in save, which returns only after the form has closed, so the later reads of
 * balances and stored transactions see the saved result. Those reads go through the same Koin use
 * cases, so the assertions check persisted data and not only the UI.
 */
package com.fenraro.financemanager.feature.transaction

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.fenraro.financemanager.MainActivity
import com.fenraro.financemanager.StartUpTestApp
import com.fenraro.financemanager.clickLastButtonBeside
import com.fenraro.financemanager.open
import com.fenraro.financemanager.core.common.utils.toCompleteDateWithDate
import com.fenraro.financemanager.core.domain.usecase.account.AddAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.account.FindAccountByIdUseCase
import com.fenraro.financemanager.core.domain.usecase.category.AddCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.SaveDateRangeUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.transactiontype.UpdateSelectedTransactionTypesUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.AddTransactionUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.FindTransactionByIdUseCase
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.AccountType
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.model.DateRangeType
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.StoredIcon
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import com.fenraro.financemanager.core.repository.SettingsRepository
import com.fenraro.financemanager.core.repository.TransactionRepository
import com.fenraro.financemanager.core.settings.domain.repository.NumberFormatRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Date

/**
 * The qualifiers give a 411 by 891 dp screen, so bounds-based checks have a stable layout to
 * compare: the header above its row, and the row order after sorting.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartUpTestApp::class, qualifiers = "w411dp-h891dp-xxhdpi")
class TransactionScreensTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each helper resolves against whatever GlobalContext holds when it runs, not a
     * container captured when the test instance was built.
     */
    private val koin get() = GlobalContext.get()

    private fun click(text: String) {
        // Requiring a click action skips plain labels that carry the same text. After the wait,
        // onNode needs exactly one match, so two clickable nodes with this text fail the lookup.
        val matcher = hasText(text) and hasClickAction()
        // Waits up to 10 seconds for the node to appear. If it never appears, waitUntil throws and
        // the test fails here.
        rule.waitUntil(10_000) { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(matcher).performClick()
        // Lets recomposition and the effects of the click settle before the next step looks for
        // nodes.
        rule.waitForIdle()
    }

    // The label of an extended FAB sits in a cleared subtree of the button: touch the label itself.
    private fun clickFab(text: String) {
        rule.onNode(hasText(text), useUnmergedTree = true).performClick()
        rule.waitForIdle()
    }

    /** Waits for the work the app does off the main thread. */
    private fun awaitUntil(condition: () -> Boolean) {
        // Conditions that never turn true fail the test with a timeout after 10 seconds. The idle
        // wait afterwards lets the screen catch up with the change that was waited for.
        rule.waitUntil(10_000, condition)
        rule.waitForIdle()
    }

    /**
     * True once any node in the merged tree has exactly this text.
     */
    private fun awaitText(text: String) = awaitUntil { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Clears the pad, types the keys and takes the result. */
    private fun enterAmount(vararg keys: String) {
        // Opens the pad from the Amount field. Clear empties any earlier value, such as the stored
        // amount on an edit form. The keys are tapped one by one, and Done writes the result back.
        // For example, the keys 1, 2, ., 5, 0 give 12.5.
        click("Amount")
        click("Clear")
        keys.forEach { click(it) }
        click("Done")
    }

    /** Saves and waits until the form has closed, which it does once the transaction is stored. */
    private fun save() {
        // If the app refuses the save, the form never closes and this wait times out. A test that
        // expects a refusal therefore presses the Save FAB itself and does not call save.
        clickFab("Save")
        awaitUntil {
            listOf("Create transaction", "Edit transaction").all { rule.onAllNodesWithText(it).fetchSemanticsNodes().isEmpty() }
        }
    }

    /** Opens the form through the list's add menu. */
    private fun openCreateFromMenu(mode: String) {
        // Opens the list, dismisses its prompt, opens the add menu and picks the mode. The wait on
        // the create title ensures the form is up before any amount is entered.
        rule.open(financemanagerScreens.TransactionList)
        click("Got it!")
        clickFab("Add transaction")
        click(mode)
        awaitText("Create transaction")
    }

    private fun openEdit(id: String) {
        // Passing an id as the route argument opens the form in edit mode, which the wait on its
        // title confirms.
        rule.open(financemanagerScreens.TransactionCreate(id))
        awaitText("Edit transaction")
    }

    /**
     * The name is used as both the id and the display name, so tests refer to the account by name
     * in balance and in a transaction's fromAccountId. Without a currency, it takes the first
     * value of the current currency setting.
     */
    private fun account(name: String, amount: Double, currency: Currency? = null) = runBlocking {
        val now = Date()
        val currency = currency ?: koin.get<GetCurrencyUseCase>()().first()
        Account(name, name, AccountType.REGULAR, StoredIcon("savings", "#4CAF50"), now, now, amount = amount, currency = currency)
            .also { koin.get<AddAccountUseCase>()(it) }
    }

    /**
     * As with accounts, the id and the name are the same string, so transactions can name their
     * category by its label.
     */
    private fun category(name: String, type: CategoryType) = runBlocking {
        Category(name, name, type, StoredIcon("restaurant", "#FF9800"), Date(), Date()).also { koin.get<AddCategoryUseCase>()(it) }
    }

    /**
     * Every transaction made here is booked on the account with id "Wallet", so a test must create
     * that account first. The date goes into both createdOn and updatedOn, which lets a test place
     * a row in another month.
     */
    private fun transaction(id: String, type: TransactionType, amount: Double, category: String, date: Date = Date()) = runBlocking {
        koin.get<AddTransactionUseCase>()(
            Transaction(id, "", category, "Wallet", null, Amount(amount), imagePath = "", type = type, createdOn = date, updatedOn = date)
        )
    }

    /**
     * The cast fails the test with a ClassCastException if the lookup yields anything other than
     * Resource.Success.
     */
    private fun balance(id: String) = runBlocking {
        (koin.get<FindAccountByIdUseCase>()(id) as Resource.Success).data.amount
    }

    private fun stored(id: String) = runBlocking { (koin.get<FindTransactionByIdUseCase>()(id) as Resource.Success).data }

    @Test
    fun expenseEnteredOnTheNumberPadLowersTheBalanceAndIsListedUnderToday() {
        account("Wallet", 100.0)
        category("Groceries", CategoryType.EXPENSE)
        rule.open(financemanagerScreens.TransactionList)
        click("Got it!")
        clickFab("Add transaction")
        click("Expense")
        enterAmount("1", "2", ".", "5", "0")
        click("From account")
        click("Wallet")
        click("Select category")
        click("Groceries")
        save()

        // The starting 100 minus the 12.5 typed on the pad gives 87.5. A delta of 0.0 demands
        // exact equality, which holds because both values are exact in binary.
        assertEquals(87.5, balance("Wallet"), 0.0)
        awaitText(Date().toCompleteDateWithDate())
        // Both lookups need a single node each, so today's date text and "Groceries" must each
        // appear exactly once on the list.
        val header = rule.onNodeWithText(Date().toCompleteDateWithDate()).fetchSemanticsNode().boundsInRoot
        val row = rule.onNodeWithText("Groceries").fetchSemanticsNode().boundsInRoot
        assertTrue(header.bottom <= row.top)
        // The header carries the day's total
        val total = runBlocking { koin.get<GetFormattedAmountUseCase>()(-12.5, koin.get<GetCurrencyUseCase>()().first()).amountString!! }
        // The total is formatted as -12.5 in the current currency. A match counts only if its
        // vertical centre lies within the header's top and bottom, that is, on the header's own
        // line.
        assertTrue(rule.onAllNodesWithText(total).fetchSemanticsNodes().any { it.boundsInRoot.center.y in header.top..header.bottom })
    }

    @Test
    fun editIsLoggedAndCounted() {
        account("Wallet", 100.0)
        category("Groceries", CategoryType.EXPENSE)
        transaction("t1", TransactionType.EXPENSE, 12.5, "Groceries")
        rule.open(financemanagerScreens.TransactionList)
        click("Got it!")
        // Tapping the row opens that transaction's edit form.
        click("Groceries")
        awaitText("Edit transaction")
        enterAmount("2", "0")
        save()

        val edited = stored("t1")
        assertEquals("EDITED" to 1, edited.trStatus to edited.editCount)
        // 80.0 is the starting 100 minus the edited 20.
        assertEquals(80.0, balance("Wallet"), 0.0)
        openEdit("t1")
        // The edit count and a log line with the old and new amounts are shown on the reopened
        // form.
        rule.onNodeWithText("Edits: 1 of 3").assertExists()
        rule.onNodeWithText("Expense: 12.5 to 20.0", substring = true).assertExists()
        assertTrue(edited.updateNote!!.startsWith("Edited: "))
    }

    @Test
    fun zeroOnEditMarksTheTransactionDeleted() {
        account("Wallet", 100.0)
        category("Groceries", CategoryType.EXPENSE)
        transaction("t1", TransactionType.EXPENSE, 12.5, "Groceries")
        openEdit("t1")
        enterAmount("0")
        save()

        val deleted = stored("t1")
        // Entering zero on an edit keeps the record, stores its status as DELETED and sets its
        // amount to 0.0. The balance returns to the starting 100.
        assertEquals("DELETED" to 0.0, deleted.trStatus to deleted.amount.amount)
        assertTrue(deleted.updateNote!!.startsWith("Deleted: "))
        assertEquals(100.0, balance("Wallet"), 0.0)
        rule.open(financemanagerScreens.TransactionList)
        // The deleted row is left out of the list, so its empty-state text shows.
        awaitText("No transactions available")
    }

    @Test
    fun transferMovesMoneyBetweenAccounts() {
        account("Wallet", 100.0)
        account("Bank", 50.0)
        category("Savings", CategoryType.EXPENSE)
        // The menu's Transfer opens the form on Transfer, with its To account field
        openCreateFromMenu("Transfer")
        enterAmount("3", "0")
        click("From account")
        click("Wallet")
        click("To account")
        click("Bank")
        click("Select category")
        click("Savings")
        save()

        // 30 moves from Wallet to Bank: 100 - 30 = 70 and 50 + 30 = 80. Pair equality compares the
        // Doubles exactly.
        assertEquals(70.0 to 80.0, balance("Wallet") to balance("Bank"))
    }

    @Test
    fun listShowsOnlyTheFilteredTypeAndDateRange() {
        account("Wallet", 100.0)
        category("Groceries", CategoryType.EXPENSE)
        category("Rent", CategoryType.EXPENSE)
        category("Bonus", CategoryType.INCOME)
        val lastMonth = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_MONTH, 15)
            add(Calendar.MONTH, -1)
        }
        transaction("food", TransactionType.EXPENSE, 10.0, "Groceries")
        transaction("salary", TransactionType.INCOME, 200.0, "Bonus")
        transaction("rent", TransactionType.EXPENSE, 5.0, "Rent", lastMonth.time)
        // Only expenses stay selected, which hides the Bonus income row. The Rent row is absent
        // because its date lies outside the range in force before the custom one is saved.
        runBlocking { koin.get<UpdateSelectedTransactionTypesUseCase>()(listOf(TransactionType.EXPENSE)) }
        rule.open(financemanagerScreens.TransactionList)
        click("Got it!")
        awaitText("Groceries")
        rule.onNodeWithText("Bonus").assertDoesNotExist()
        rule.onNodeWithText("Rent").assertDoesNotExist()

        // Clones keep lastMonth at day 15. The range runs from day 1 to getActualMaximum, which is
        // 28 to 31 depending on the month.
        val start = (lastMonth.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
        val end = (lastMonth.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH)) }
        runBlocking { koin.get<SaveDateRangeUseCase>()(DateRangeType.CUSTOM, listOf(start.time, end.time)) }
        // Saving the range updates the list that is already open. Rent now shows and today's
        // Groceries drops out.
        awaitText("Rent")
        rule.onNodeWithText("Groceries").assertDoesNotExist()
    }

    /**
     * Returns the names from top to bottom by the top edge of their nodes. Each name must match
     * exactly one node.
     */
    private fun rowOrder(vararg names: String) = names.sortedBy { rule.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }

    /** Opens the filter sheet from the list's filter row (its last button), taps [choices] and applies. */
    private fun applyFilter(vararg choices: String) {
        rule.clickLastButtonBeside(hasText("This Month", substring = true))
        // The sheet starts from the saved choices once it has loaded them (with the categories' chips)
        awaitUntil { rule.onAllNodes(isSelectable() and hasText("Mid")).fetchSemanticsNodes().isNotEmpty() }
        (choices.toList() + "Apply").forEach { rule.onNodeWithText(it).performScrollTo().performClick() }
        // The sheet counts as closed once its Apply button is gone.
        awaitUntil { rule.onAllNodesWithText("Apply").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun amountAscendingSortIsSavedAndClearAllGoesBackToNewestFirst() {
        account("Wallet", 100.0)
        val now = System.currentTimeMillis()
        // The dates are 3, 2 and 1 minutes ago for Mid, Big and Small. Newest first gives Small,
        // Big, Mid, while amount ascending (5, 12, 30) gives Small, Mid, Big.
        listOf("Mid" to 12.0, "Big" to 30.0, "Small" to 5.0).forEachIndexed { index, (name, amount) ->
            category(name, CategoryType.EXPENSE)
            transaction(name, TransactionType.EXPENSE, amount, name, Date(now - 60_000L * (3 - index)))
        }
        rule.open(financemanagerScreens.TransactionList)
        click("Got it!")
        awaitText("Small")
        applyFilter("Amount", "Asc")
        // The list reorders only after the saved choice reaches it, so the order is polled rather
        // than checked once.
        awaitUntil { rowOrder("Big", "Mid", "Small") == listOf("Small", "Mid", "Big") }

        // Still applied when the tab is opened again
        rule.open(financemanagerScreens.Home)
        rule.open(financemanagerScreens.TransactionList)
        awaitText("Small")
        assertEquals(listOf("Small", "Mid", "Big"), rowOrder("Big", "Mid", "Small"))

        applyFilter("Clear all")
        // After Clear all, the order falls back to newest first: Small, Big, Mid.
        awaitUntil { rowOrder("Big", "Mid", "Small") == listOf("Small", "Big", "Mid") }
    }

    @Test
    fun numberPadShowsTheExpressionAndItsResult() {
        rule.open(financemanagerScreens.TransactionCreate(null))
        click("Amount")
        // Multiplication binds first: 2367 × 2 = 4734, and 5697 + 4734 = 10431. Left to right, the
        // result would have been 16128.
        listOf("5", "6", "9", "7", "+", "2", "3", "6", "7", "×", "2").forEach { click(it) }

        rule.onNodeWithText("5697+2367×2").assertExists()
        // The pad shows its result through formatForDisplay, while the field shows "10431" once
        // Done is tapped.
        rule.onNodeWithText(koin.get<NumberFormatRepository>().formatForDisplay(10431.0)).assertExists()
        click("Done")
        rule.onNodeWithText("10431").assertExists()
    }

    @Test
    fun editBeyondTheLimitIsRefused() {
        account("Wallet", 100.0)
        category("Groceries", CategoryType.EXPENSE)
        transaction("t1", TransactionType.EXPENSE, 12.5, "Groceries")
        // With a limit of 1, the first edit (12.5 to 20) uses up the allowance, and the second (to
        // 30) is refused.
        runBlocking { koin.get<SettingsRepository>().setTransactionEditLimit(1) }
        openEdit("t1")
        enterAmount("2", "0")
        save()
        openEdit("t1")
        enterAmount("3", "0")
        // Pressed directly, because save would wait for a form that is expected to stay open.
        clickFab("Save")

        val edited = stored("t1")
        // The refused edit leaves the amount at 20.0 and the count at 1, and the form stays open.
        assertEquals(20.0 to 1, edited.amount.amount to edited.editCount)
        rule.onNodeWithText("Edit transaction").assertExists()
    }

    /**
     * Reads the first emission of every stored transaction.
     */
    private fun transactions() = runBlocking { koin.get<TransactionRepository>().getAllTransaction().first() }

    @Test
    fun interestIsFiledUnderInterestWithItsTaxAsAnExpense() {
        account("Wallet", 100.0)
        openCreateFromMenu("Income")
        enterAmount("5", "0")
        // The toggle appears only after the amount is entered. onNode then needs exactly one
        // toggleable node on the form.
        awaitUntil { rule.onAllNodes(isToggleable()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(isToggleable()).performClick()
        rule.onNode(hasSetTextAction() and hasText("Tax on interest")).performTextInput("5")
        click("From account")
        click("Wallet")
        save()

        // Income rows go to one side and everything else to the other. single() then demands
        // exactly one of each.
        val (interest, tax) = transactions().partition { it.type == TransactionType.INCOME }
        assertEquals("Interest" to 50.0, interest.single().category.name to interest.single().amount.amount)
        assertEquals("Tax on Interest" to 5.0, tax.single().category.name to tax.single().amount.amount)
        assertEquals(tax.single().id, interest.single().companionTransactionId)
        // 100 + 50 interest - 5 tax gives 145. The two rows are linked through
        // companionTransactionId.
        assertEquals(145.0, balance("Wallet"), 0.0)

        // Deleting it (a zero amount) leaves its tax row as it was, whatever the tax field says
        openEdit(interest.single().id)
        // With the toggle on, the amount field is labelled "Total interest".
        listOf("Total interest", "Clear", "0", "Done").forEach { click(it) }
        rule.onNode(hasSetTextAction() and hasText("Tax on interest")).performTextReplacement("7")
        save()
        assertEquals("DELETED", stored(interest.single().id).trStatus)
        assertEquals(5.0, stored(tax.single().id).amount.amount, 0.0)
    }

    @Test
    fun crossCurrencyTransferIsBookedAsAnExpenseAndAnIncomeLeg() {
        account("Wallet", 100.0)
        account("Euro", 0.0, Currency("€", "Euro", code = "EUR"))
        rule.open(financemanagerScreens.TransactionCreate(null))
        click("Transfer")
        enterAmount("3", "0")
        click("From account")
        click("Wallet")
        click("To account")
        click("Euro")
        // The text field that accepts set-text is the amount received in euros, typed directly
        // rather than through the pad.
        rule.onNode(hasSetTextAction() and hasText("Amount")).performTextInput("27")
        save()

        assertEquals(70.0 to 27.0, balance("Wallet") to balance("Euro"))
        // Comparing a set ignores the order of the legs. Each leg names its own account in
        // fromAccountId, including the income leg into Euro.
        val legs = transactions().map { Triple(it.type, it.fromAccountId, it.category.name) }.toSet()
        assertEquals(
            setOf(
                Triple(TransactionType.EXPENSE, "Wallet", "Currency Transfer"),
                Triple(TransactionType.INCOME, "Euro", "Currency Transfer"),
            ),
            legs,
        )
    }
}
