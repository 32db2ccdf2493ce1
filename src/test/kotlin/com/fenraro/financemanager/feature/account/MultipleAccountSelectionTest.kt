/*
 * Drives the multiple-account picker inside a Robolectric Compose rule, using the Koin graph that
 * StartUpTestApp sets up. The test waits for start-up seeding, adds a "bank" account and reads
 * every account id in the order the use case emits them. It then renders the screen with a
 * callback that records the accounts it is given and the all-selected flag. Applying straight away
 * must return every id with true. Unchecking Bank and applying again must return the remaining ids
 * with false.
 */
package com.fenraro.financemanager.feature.account

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.fenraro.financemanager.core.domain.usecase.account.AddAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.GetPreloadStatusUseCase
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.AccountType
import com.fenraro.financemanager.core.model.AccountUiModel
import com.fenraro.financemanager.core.model.StoredIcon
import com.fenraro.financemanager.feature.account.selection.MultipleAccountSelectionScreen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import com.fenraro.financemanager.StartUpTestApp
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = StartUpTestApp::class)
class MultipleAccountSelectionTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun pickerReturnsTheCheckedAccountsAndWhetherThatIsAll() {
        // The Koin context is global, so the screen under test resolves the same use cases and
        // store that this test seeds.
        val koin = GlobalContext.get()
        // The seeded account comes first
        StartUpTestApp.awaitUntil { runBlocking { koin.get<GetPreloadStatusUseCase>()() } }
        runBlocking {
            // The account id "bank" is removed from the expected list later, so it must match this
            // id.
            koin.get<AddAccountUseCase>()(Account("bank", "Bank", AccountType.REGULAR, StoredIcon("savings", "#4CAF50"), Date(), Date()))
        }
        // The assertions compare ordered lists, so the screen has to hand back accounts in this
        // same order.
        val all = runBlocking { koin.get<GetAllAccountsUseCase>()().first().map { it.id } }
        // Stays null until Apply fires the callback, and the `!!` in the assertions needs it to
        // have fired.
        var result: Pair<List<AccountUiModel>, Boolean>? = null
        rule.setContent { MultipleAccountSelectionScreen(onConfirmClick = { accounts, isAll -> result = accounts to isAll }) }
        // Accounts reach the screen asynchronously, so the first tap waits until the Bank row has
        // been composed.
        StartUpTestApp.awaitUntil { rule.onAllNodesWithText("Bank").fetchSemanticsNodes().isNotEmpty() }

        rule.onNodeWithText("Apply").performClick()
        // With nothing unchecked, every account counts as selected and the flag is true.
        assertEquals(all to true, result!!.first.map { it.id } to result!!.second)

        rule.onNodeWithText("Bank").performClick()
        rule.onNodeWithText("Apply").performClick()
        // Subtracting one element keeps the order of the rest, and the flag turns false once any
        // account is left out.
        assertEquals(all - "bank" to false, result!!.first.map { it.id } to result!!.second)
    }
}
