/*
 * Tests the settings screens inside the running app: the theme choice surviving a simulated
 * process restart, the open-source licence list, the transaction edit limit, and the default
 * account. Helpers seed accounts, categories and transactions through Koin use cases before
 * navigating. The tests then read SettingsRepository or ThemeRepository flows with first() to
 * confirm that the UI's choice was stored. openSettings and openAdvanced wait for marker text, so
 * later clicks land on screens that have loaded.
 */
package com.fenraro.financemanager.feature.settings

import android.widget.ListView
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextReplacement
import com.fenraro.financemanager.core.domain.usecase.account.AddAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.category.AddCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.AddTransactionUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.FindTransactionByIdUseCase
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.AccountType
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.StoredIcon
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.repository.SettingsRepository
import java.util.Date
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.fenraro.financemanager.MainActivity
import com.fenraro.financemanager.StartUpTestApp
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import com.fenraro.financemanager.core.repository.ThemeRepository
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.obnotia.designsystem.theme.darkColors
import com.obnotia.designsystem.theme.lightColors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Runs on the Robolectric runner with the test application, so Koin, the database and DataStore
 * are the ones the app builds at start-up.
 */
@RunWith(RobolectricTestRunner::class)
// No screen size: a size qualifier freezes a text field in a dialog (robolectric#8460)
@Config(application = StartUpTestApp::class)
class SettingsScreensTest {
    /**
     * Starts MainActivity for each test.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Resolved on every access, so after the process restart in the theme test it reads the
     * container that is current then.
     */
    private val koin get() = GlobalContext.get()

    /** The navigator's commands wait until the landing route is shown. */
    private fun openSettings() {
        // Navigates to Settings and waits for the "Theme" row as proof that the screen is up.
        koin.get<AppComposeNavigator>().navigate(financemanagerScreens.Settings)
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Theme").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun darkChosenInTheThemeDialogIsSavedAndAppliedOnTheNextStart() {
        openSettings()
        // The light surface colour on the status bar is the baseline, so the dark colour seen
        // after the restart must come from the saved choice.
        assertEquals(lightColors.surface.toArgb(), rule.activity.window.statusBarColor)
        rule.onNodeWithText("Theme").performClick()
        rule.onNodeWithText("Dark").performClick()
        // Reads the first theme value from the repository and takes its mode.
        val saved = { runBlocking { koin.get<ThemeRepository>().getSelectedTheme().first() }.mode }
        // runCatching lets a timeout pass, so the assertion below reports the mode that was
        // actually stored.
        runCatching { StartUpTestApp.awaitUntil { saved() == AppCompatDelegate.MODE_NIGHT_YES } }
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, saved())

        // The next start: a new process, then the activity again
        StartUpTestApp.endProcess()
        // Resets the process-wide default night mode, so a dark status bar after the restart can
        // only come from the stored setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        StartUpTestApp.startProcess()
        // Recreates the activity in the new process; the status bar is then polled until it turns
        // to the dark surface colour.
        rule.activityRule.scenario.recreate()
        rule.waitUntil(10_000) { rule.activity.window.statusBarColor == darkColors.surface.toArgb() }
        rule.onNodeWithText("Dark").assertExists()
    }

    @Test
    fun licencesRowOpensTheLicenceListWhoseItemShowsItsText() {
        openSettings()
        rule.onNodeWithText("About us").performScrollTo().performClick()
        rule.onNodeWithText("Licenses").performScrollTo().performClick()
        // Robolectric records started intents instead of launching them; this takes the one the
        // Licenses row sent.
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(OssLicensesMenuActivity::class.java.name, intent.component?.className)

        // Builds the licence activity from that intent and drives it through setup.
        val licences = Robolectric.buildActivity(OssLicensesMenuActivity::class.java, intent).setup().get()
        // Takes the first child of the content view as the ListView, whose first entry is expected
        // to be "Accompanist Permissions".
        val list = licences.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as ListView
        assertEquals("Accompanist Permissions", list.adapter.getItem(0))
        // Clicking item 0 opens an AlertDialog, whose title and message are read through
        // ShadowAlertDialog.
        list.performItemClick(null, 0, 0)
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Accompanist Permissions", dialog.title)
        assertTrue(dialog.message.startsWith("Apache License, Version 2.0"))
    }

    /**
     * Polls for up to 10,000 ms until some node has exactly this text.
     */
    private fun awaitText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Opens the Advanced section from Settings and waits for its "Default account" row.
     */
    private fun openAdvanced() {
        openSettings()
        rule.onNodeWithText("Advanced").performScrollTo().performClick()
        awaitText("Default account")
    }

    /**
     * Adds a regular account in the currency from the first emission of GetCurrencyUseCase,
     * passing the name as both of its first two arguments.
     */
    private fun account(name: String) = runBlocking {
        val now = Date()
        val currency = koin.get<GetCurrencyUseCase>()().first()
        koin.get<AddAccountUseCase>()(Account(name, name, AccountType.REGULAR, StoredIcon("savings", "#4CAF50"), now, now, currency = currency))
    }

    @Test
    fun editLimitRefuses101AndSaves5AndASixthEditIsRefused() {
        // Seeds Wallet, Food and a transaction t1 whose editCount is already 5, which equals the
        // limit the test is about to set.
        account("Wallet")
        val now = Date()
        runBlocking {
            koin.get<AddCategoryUseCase>()(Category("Food", "Food", CategoryType.EXPENSE, StoredIcon("restaurant", "#FF9800"), now, now))
            koin.get<AddTransactionUseCase>()(
                Transaction("t1", "", "Food", "Wallet", null, Amount(12.5), imagePath = "", type = TransactionType.EXPENSE, createdOn = now, updatedOn = now, editCount = 5)
            )
        }
        openAdvanced()
        rule.onNodeWithText("Transaction Edit Limit").performScrollTo().performClick()
        val field = rule.onNode(hasSetTextAction())
        // 101 has to leave Save disabled.
        field.performTextReplacement("101")
        rule.onNode(hasText("Save") and hasClickAction()).assertIsNotEnabled()
        // 5 is accepted, and the stored limit is then polled until it reads 5.
        field.performTextReplacement("5")
        rule.onNode(hasText("Save") and hasClickAction()).performClick()
        val settings = koin.get<SettingsRepository>()
        rule.waitUntil(10_000) { runBlocking { settings.getTransactionEditLimit().first() } == 5 }

        // The stored transaction was edited five times: a sixth edit keeps it as it is
        koin.get<AppComposeNavigator>().navigate(financemanagerScreens.TransactionCreate("t1"))
        awaitText("Edit transaction")
        rule.onNodeWithText("Notes").performTextReplacement("changed")
        // Looks for the Save text in the unmerged tree, so the match is the text node itself.
        rule.onNode(hasText("Save"), useUnmergedTree = true).performClick()
        rule.waitForIdle()
        // The editor staying open shows the save was refused; the stored notes stay empty and
        // editCount stays 5.
        rule.onNodeWithText("Edit transaction").assertExists()
        val stored = runBlocking { (koin.get<FindTransactionByIdUseCase>()("t1") as Resource.Success).data }
        assertEquals("" to 5, stored.notes to stored.editCount)
    }

    @Test
    fun defaultAccountChosenHereIsTheOneANewTransactionStartsWith() {
        account("Wallet")
        account("Bank")
        openAdvanced()
        // Opens the account chooser, picks Bank, and waits until the stored default account reads
        // "Bank".
        rule.onNodeWithText("Default account").performClick()
        awaitText("Bank")
        rule.onNodeWithText("Bank").performClick()
        rule.waitUntil(10_000) { runBlocking { koin.get<SettingsRepository>().getDefaultAccount().first() } == "Bank" }

        // A null id opens a new transaction, which has to start with Bank as its account.
        koin.get<AppComposeNavigator>().navigate(financemanagerScreens.TransactionCreate(null))
        awaitText("Create transaction")
        awaitText("Bank")
    }
}
