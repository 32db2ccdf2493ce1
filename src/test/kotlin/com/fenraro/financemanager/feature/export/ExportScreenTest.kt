/*
 * Seeds an expense dated now and one dated a year earlier through the repositories, then exports
 * this month as CSV from Settings. Robolectric's shadow activity captures the create-document
 * request and answers it with a temporary file. Once the export's Share action appears, the test
 * reads the file: it must hold only this month's note. Tapping Share must then start a chooser
 * that wraps a send intent streaming the same file Uri.
 */
package com.fenraro.financemanager.feature.export

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.fenraro.financemanager.MainActivity
import com.fenraro.financemanager.StartUpTestApp
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.AccountType
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.StoredIcon
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import com.fenraro.financemanager.core.repository.AccountRepository
import com.fenraro.financemanager.core.repository.CategoryRepository
import com.fenraro.financemanager.core.repository.TransactionRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartUpTestApp::class)
class ExportScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * JUnit's TemporaryFolder provides the file the picked document points to and deletes it after
     * the test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private val koin get() = GlobalContext.get()

    @Test
    fun csvOfThisMonthHoldsItsTransactionsAndShareOffersTheFile() {
        val now = Date()
        // 366 days times 86,400,000 ms per day, always more than a year back and so outside any
        // this-month range.
        val yearAgo = Date(now.time - 366L * 86_400_000)
        runBlocking {
            val icon = StoredIcon("wallet", "#4CAF50")
            koin.get<AccountRepository>().addAccount(Account("wallet", "Wallet", AccountType.REGULAR, icon, now, now))
            koin.get<CategoryRepository>().addCategory(Category("food", "Food", CategoryType.EXPENSE, icon, now, now))
            val transactions = koin.get<TransactionRepository>()
            // Both rows are 12.5 expenses on the same account and category, with ids t0 and t1;
            // they differ only in note and date.
            listOf("Lunch this month" to now, "Dinner last year" to yearAgo).forEachIndexed { i, (note, on) ->
                transactions.addTransaction(
                    Transaction("t$i", note, "food", "wallet", null, Amount(12.5), imagePath = "", type = TransactionType.EXPENSE, createdOn = on, updatedOn = on)
                )
            }
        }
        // Navigates through the app's navigator that Koin provides, rather than clicking through
        // the UI.
        koin.get<AppComposeNavigator>().navigate(financemanagerScreens.Settings)
        // Waits until Settings is composed and shows its Export entry.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Export").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Export").performClick()
        rule.waitForIdle()

        // This month in the date-range sheet, CSV is the default type
        rule.onNodeWithText("Select range").performClick()
        rule.onNodeWithText("This Month").performClick()
        rule.onNodeWithText("Select").performClick()
        rule.waitForIdle()
        // On the export screen, the clickable node with this text starts the export.
        rule.onNode(hasText("Export") and hasClickAction()).performClick()

        // The picked document
        val activity = shadowOf(rule.activity)
        // The export asks for a document to create through an activity for result, which the
        // shadow records instead of launching.
        val create = activity.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.action)
        val file = folder.newFile("export.csv")
        // Answers the request with RESULT_OK and the temporary file's Uri, as a picked document
        // would.
        activity.receiveResult(create, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The export runs on the io dispatcher; its snackbar offers Share
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Share").fetchSemanticsNodes().isNotEmpty() }
        // Read only after Share has appeared, by which point the existing comment places the write
        // as done.
        val csv = file.readText()
        assertTrue(csv.contains("Lunch this month"))
        assertFalse(csv.contains("Dinner last year"))

        rule.onNodeWithText("Share").performClick()
        rule.waitForIdle()
        val chooser = activity.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual send intent in EXTRA_INTENT, and its stream must be the
        // same Uri that was written.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
    }
}
