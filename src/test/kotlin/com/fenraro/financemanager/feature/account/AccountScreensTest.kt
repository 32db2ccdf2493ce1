/*
 * Runs MainActivity under Robolectric with StartUpTestApp and checks the account screens end to
 * end. Accounts made through the form must show their balance or available limit as the currency
 * use case formats it, and a drag in re-order mode must be saved as the new order. Screens are
 * opened through the open helper on the compose rule, and results are read back through use cases
 * from the global Koin context. Each test waits for the preload status to turn true before it
 * touches accounts.
 */
package com.fenraro.financemanager.feature.account

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.MainActivity
import com.fenraro.financemanager.StartUpTestApp
import com.fenraro.financemanager.open
import com.fenraro.financemanager.core.domain.usecase.account.AddAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.GetPreloadStatusUseCase
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.AccountType
import com.fenraro.financemanager.core.model.StoredIcon
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartUpTestApp::class)
class AccountScreensTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val koin get() = GlobalContext.get()

    private fun awaitSeeded() = StartUpTestApp.awaitUntil { runBlocking { koin.get<GetPreloadStatusUseCase>()() } }

    /**
     * Waits up to 10 seconds for at least one node with the text, so duplicates also pass.
     */
    private fun waitForText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Takes the first emission of the accounts flow, a snapshot at call time.
     */
    private fun accounts() = runBlocking { koin.get<GetAllAccountsUseCase>()().first() }

    /**
     * The first editable field takes the name and the last the amount; for a credit account that
     * last field is later read back as the credit limit.
     */
    private fun createAccount(name: String, amount: String, credit: Boolean) {
        rule.open(financemanagerScreens.AccountCreate(null))
        if (credit) rule.onNodeWithText("Credit").performClick()
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput(name)
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput(amount)
        rule.onNodeWithText("Icon").performClick()
        rule.onNodeWithContentDescription("apartment").performClick()
        rule.onNodeWithText("Save", useUnmergedTree = true).performClick()
        // Waits for the stored account before checking that the form has closed.
        rule.waitUntil(10_000) { accounts().any { it.name == name } }
        // The form closes itself after the save
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Create account").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun balanceAndAvailableCreditLimitShowAsFormatted() {
        awaitSeeded()
        createAccount("Wallet", "1250.5", credit = false)
        createAccount("Visa", "500", credit = true)
        rule.open(financemanagerScreens.AccountList)
        val format = koin.get<GetFormattedAmountUseCase>()
        val visa = accounts().single { it.name == "Visa" }
        assertEquals(Triple(AccountType.CREDIT, 500.0, "apartment"), Triple(visa.type, visa.creditLimit, visa.storedIcon.name))
        // The expected text comes from the same format use case with the account's own currency,
        // so the test fixes no format of its own.
        waitForText(format(1250.5, accounts().single { it.name == "Wallet" }.currency).amountString!!)
        // For the new card, the formatted 500.0 equals its whole limit.
        waitForText("Available limit: " + format(500.0, visa.currency).amountString)
    }

    @Test
    fun reOrderedAccountsKeepTheirSavedOrder() {
        awaitSeeded()
        runBlocking {
            listOf("Alpha", "Beta").forEach {
                koin.get<AddAccountUseCase>()(Account(it, it, AccountType.REGULAR, StoredIcon("savings", "#4CAF50"), Date(), Date()))
            }
        }
        // Read after seeding, so it holds the preloaded accounts as well.
        val before = accounts().map { it.name }
        rule.open(financemanagerScreens.AccountList)
        rule.onNodeWithContentDescription("Re-order accounts").performClick()
        waitForText("Beta")
        // Long-press Beta and drag it up above Alpha
        rule.onNodeWithText("Beta").performTouchInput {
            down(center)
            advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100)
            // Seven 10dp steps move Beta 70dp up, past Alpha above it.
            repeat(7) { moveBy(Offset(0f, -10.dp.toPx())) }
            up()
        }
        rule.onNodeWithText("Save", useUnmergedTree = true).performClick()
        // Int.MAX_VALUE in any sequence counts as not yet saved, so this waits for the stored
        // order.
        rule.waitUntil(10_000) { accounts().all { it.sequence != Int.MAX_VALUE } }
        // Alpha and Beta are expected last, as added; minus removes them wherever they stand, and
        // Beta, Alpha is put back at the end.
        assertEquals(before - "Alpha" - "Beta" + listOf("Beta", "Alpha"), accounts().map { it.name })
        // Sequences are saved as 0 to n - 1 in list order.
        assertEquals(accounts().indices.toList(), accounts().map { it.sequence })
    }
}
