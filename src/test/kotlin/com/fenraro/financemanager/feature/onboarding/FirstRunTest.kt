/*
 * Drives the app's first run end to end under Robolectric, with a Compose rule on MainActivity and
 * Koin singletons reached through GlobalContext to check what the UI stored. Each test first polls
 * for on-screen text, because the start-up chain fills the screen asynchronously, and only then
 * clicks or types. The tests cover picking a main currency during onboarding, switching the
 * default currency back from the Transaction tab, saving a suffix currency position from the
 * customise screen, and restoring a backup over the live database file. Assertions read
 * repositories and use cases after the UI settles, so the stored state is checked as well as the
 * screen.
 */
package com.fenraro.financemanager.feature.onboarding

import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.fenraro.financemanager.MainActivity
import com.fenraro.financemanager.StartUpTestApp
import com.fenraro.financemanager.clickLastButtonBeside
import com.fenraro.financemanager.open
import com.fenraro.financemanager.core.domain.usecase.settings.currency.SaveCurrencyUseCase
import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.data.repository.defaultCurrency
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.GetOnboardingStatusUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.GetPreloadStatusUseCase
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.CurrencyPosition
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import com.fenraro.financemanager.core.repository.AccountRepository
import com.fenraro.financemanager.core.repository.BackupRepository
import com.fenraro.financemanager.core.repository.CurrencyRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/**
 * The first run through the real app: Koin, the database and the settings DataStore as the
 * start-up chain builds them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartUpTestApp::class)
class FirstRunTest {
    /**
     * Launches MainActivity for each test, so every test starts at the landing route after the
     * test application has run its start-up.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Resolves a binding by its reified type from the global Koin container, so it works only once
     * start-up has registered the modules.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /**
     * Polls the semantics tree for up to 10,000 ms until at least one node has exactly this text,
     * and throws a timeout that fails the test if it never appears.
     */
    private fun waitForText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun getStartedPicksTheMainCurrencyAndProceedsToHome() {
        // Onboarding must be on screen before its button can be clicked.
        waitForText("Get started")
        rule.onNodeWithText("Get started").performClick()
        // The seeded account is listed in the main currency.
        waitForText("Cash")
        // Opens the country picker from the currency row.
        rule.onNodeWithText("Tap to change").performClick()

        waitForText("Afghanistan")
        // Typing "germ" must narrow the list so that Afghanistan is hidden while Germany stays.
        rule.onNode(hasSetTextAction()).performTextInput("germ")
        waitForText("Germany")
        rule.onNodeWithText("Afghanistan").assertDoesNotExist()
        // Clearing the search brings back the full list, which Afghanistan reappearing confirms.
        rule.onNodeWithContentDescription("Clear search").performClick()
        waitForText("Afghanistan")
        rule.onNode(hasSetTextAction()).performTextInput("germany")
        rule.onNodeWithText("Germany").performClick()

        // Picking Germany shows its currency in the form name, code and then the symbol in
        // brackets.
        waitForText("Euro EUR(€)")
        rule.onNodeWithText("Proceed").performClick()
        waitForText("Home")
        // The onboarding flag, the default currency and the seeded cash account must all agree on
        // EUR, so the choice reached both the settings and the account row.
        runBlocking {
            assertTrue(get<GetOnboardingStatusUseCase>()())
            assertEquals("EUR", get<CurrencyRepository>().getDefaultCurrency().code)
            // The cast fails the test if the lookup returns anything other than Success.
            val cash = get<AccountRepository>().findAccount("account_cash") as Resource.Success
            assertEquals("EUR", cash.data.currency.code)
        }
    }

    @Test
    fun theKeptMainCurrencyCanBeSwitchedBackToAfterChoosingAnother() {
        waitForText("Get started")
        rule.onNodeWithText("Get started").performClick()
        waitForText("Cash")
        // Proceeding without opening the picker keeps the preset main currency, which the end of
        // the test expects to be USD.
        rule.onNodeWithText("Proceed").performClick()
        waitForText("Home")
        // Settings' currency Save, then the Transaction tab's switch beside the other currency's balance
        runBlocking { get<SaveCurrencyUseCase>()(Currency("R$", "Brazilian Real", code = "BRL")) }
        // The Transaction tab first shows a hint that has to be dismissed before the balances can
        // be clicked.
        rule.open(financemanagerScreens.TransactionList)
        waitForText("Got it!")
        rule.onNodeWithText("Got it!").performClick()
        // Matches clickable nodes whose text contains "$"; once BRL is the saved currency, this is
        // the USD balance row.
        val usdBalance = hasText("$", substring = true) and hasClickAction()
        rule.waitUntil(10_000) { rule.onAllNodes(usdBalance).fetchSemanticsNodes().isNotEmpty() }
        // Clicks the switch beside the USD balance, as the comment above describes.
        rule.clickLastButtonBeside(usdBalance)
        // Polls the repository until USD is the default again, and only then expects the screen to
        // show it.
        StartUpTestApp.awaitUntil { get<CurrencyRepository>().getDefaultCurrency().code == "USD" }
        waitForText("USD")
    }

    @Test
    fun currencyCustomiseSavesTheSuffixPositionAndTheAmountsFollow() {
        waitForText("Get started")
        val currencyRepository = get<CurrencyRepository>()
        // Stores the default currency with the PREFIX position first, so a suffix result can only
        // come from the screen's save.
        runBlocking { currencyRepository.saveCurrency(defaultCurrency.copy(position = CurrencyPosition.PREFIX)) }
        // Navigates straight to the customise screen while onboarding is still the landing route.
        get<AppComposeNavigator>().navigate(financemanagerScreens.CurrencyCustomiseScreen)

        waitForText("After the amount")
        // The screen loads the saved currency in the view model's scope; let that land first.
        val loaded = System.currentTimeMillis() + 1_000
        // Passes one second of wall-clock time: loaded is now plus 1,000 ms, and the condition
        // holds once the clock is past it.
        StartUpTestApp.awaitUntil { System.currentTimeMillis() > loaded }
        rule.onNodeWithText("After the amount").performClick()
        rule.onNodeWithText("1,000.00").performClick()
        // Saving pops back to the onboarding screen, which is why the next step waits for "Get
        // started".
        rule.onNodeWithContentDescription("Save").performClick()

        waitForText("Get started")
        // The save runs in the view model's scope; wait for it to be stored.
        runCatching { StartUpTestApp.awaitUntil { currencyRepository.getFormattedCurrency(Amount(1234.5)).amountString == "1,234.50$" } }
        assertEquals("1,234.50$", currencyRepository.getFormattedCurrency(Amount(1234.5)).amountString)
    }

    @Test
    fun aRestoredBackupBringsBackAChangedRow() = runBlocking {
        // The seeded cash account is looked up next, so the preload has to be finished first.
        StartUpTestApp.awaitUntil { runBlocking { get<GetPreloadStatusUseCase>()() } }
        val context = rule.activity
        val accounts = get<AccountRepository>()
        val cash = (accounts.findAccount("account_cash") as Resource.Success).data
        val uri = Uri.parse("content://backup/finance_manager.db")
        val backup = ByteArrayOutputStream()
        // The shadow resolver writes anything sent to this content Uri into the in-memory buffer,
        // so the backup bytes can be kept.
        shadowOf(context.contentResolver).registerOutputStream(uri, backup)
        assertTrue(get<BackupRepository>().backup(uri))

        // Renames the account after the backup, so "Cash" can only come back through the restore.
        accounts.updateAccount(cash.copy(name = "Changed"))
        // Serves the buffered backup bytes as the input stream for the same Uri.
        shadowOf(context.contentResolver).registerInputStream(uri, ByteArrayInputStream(backup.toByteArray()))
        assertTrue(get<BackupRepository>().restore(uri))

        // The app opens the restored file when it starts again.
        val file = context.getDatabasePath("finance_manager_database.db").path
        // Reads the database file directly in read-only mode, as the app would on its next start,
        // and expects the original name "Cash" in the cash row.
        SQLiteDatabase.openDatabase(file, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT name FROM account WHERE id = ?", arrayOf("account_cash")).use {
                it.moveToFirst()
                assertEquals("Cash", it.getString(0))
            }
        }
    }
}
