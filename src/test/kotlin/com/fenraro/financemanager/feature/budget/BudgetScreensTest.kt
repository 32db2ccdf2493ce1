/*
 * Runs the budget create and list screens in MainActivity against the real repositories. The first
 * test seeds one wallet, two expense categories and one expense in each. It then creates a budget
 * of 100 over the Snacks category through the form, checks what was stored, and expects the list
 * to show the spent share and only that category's transaction. The second test saves a budget
 * without an amount and expects a validation message with nothing stored.
 */
package com.fenraro.financemanager.feature.budget

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.fenraro.financemanager.MainActivity
import com.fenraro.financemanager.StartUpTestApp
import com.fenraro.financemanager.open
import com.fenraro.financemanager.StartUpTestApp.Companion.awaitUntil
import com.fenraro.financemanager.core.domain.usecase.account.AddAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.category.AddCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.AddTransactionUseCase
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.AccountType
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.StoredIcon
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import com.fenraro.financemanager.core.repository.BudgetRepository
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
class BudgetScreensTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val koin get() = GlobalContext.get()

    /**
     * Polls until at least one node carries the text, using StartUpTestApp's waiting helper.
     */
    private fun awaitText(text: String) = awaitUntil { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Reads the first emission of the repository's budget flow, so each call returns a fresh
     * snapshot.
     */
    private fun budgets() = runBlocking { koin.get<BudgetRepository>().getBudgets().first() }

    /**
     * Books an expense on the "wallet" account, which the first test creates with that id. The
     * note is the second constructor argument, and it is the text the budget details list.
     */
    private fun expense(id: String, categoryId: String, amount: Double, note: String) = Transaction(
        id, note, categoryId, "wallet", null, Amount(amount), imagePath = "", type = TransactionType.EXPENSE,
        createdOn = Date(), updatedOn = Date(),
    )

    @Test
    fun monthlyCategoryBudgetShowsItsSpentPercentAndItsTransactions() {
        runBlocking {
            koin.get<AddAccountUseCase>()(Account("wallet", "Wallet", AccountType.REGULAR, StoredIcon("wallet", "#4CAF50"), Date(), Date()))
            // The pairs are category id to name: the form shows the names, while the stored budget
            // keeps the ids.
            listOf("food" to "Snacks", "travel" to "Taxis").forEach { (id, name) ->
                koin.get<AddCategoryUseCase>()(Category(id, name, CategoryType.EXPENSE, StoredIcon("restaurant", "#F44336"), Date(), Date()))
            }
            koin.get<AddTransactionUseCase>()(expense("t1", "food", 30.0, "Lunch"))
            koin.get<AddTransactionUseCase>()(expense("t2", "travel", 50.0, "Train"))
        }
        rule.open(financemanagerScreens.BudgetCreate(null))
        // The first set-text node is taken as the name field and the last as the amount field.
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Eating")
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("100")
        rule.onNodeWithText("Select category").performClick()
        awaitText("Snacks")
        // Clears any preselected categories, so the budget ends up holding only the one tapped
        // next.
        rule.onNodeWithText("Clear all").performClick()
        rule.onNodeWithText("Snacks").performClick()
        rule.onNodeWithText("Apply").performClick()
        // The unmerged tree reaches the Save text node itself rather than the node it is merged
        // into.
        rule.onNodeWithText("Save", useUnmergedTree = true).performClick()
        // Done when a budget is stored and the create screen has closed; checking only the store
        // could race the navigation.
        awaitUntil { budgets().isNotEmpty() && rule.onAllNodesWithText("Create budget").fetchSemanticsNodes().isEmpty() }
        // Expects exactly one budget: amount 100.0 and category ids ["food"].
        assertEquals(listOf(100.0 to listOf("food")), budgets().map { it.amount to it.categories })

        rule.open(financemanagerScreens.BudgetList)
        // Lunch's 30 spent against the 100 budget gives 30 / 100 = 30%. The 50 Train expense is in
        // "travel", so it does not count.
        awaitText("30%")
        rule.onNodeWithText("Eating").performClick()
        awaitText("Lunch")
        // Train belongs to a category outside the budget, so the details must not list it.
        rule.onNodeWithText("Train").assertDoesNotExist()
    }

    @Test
    fun budgetWithoutAmountIsRefused() {
        rule.open(financemanagerScreens.BudgetCreate(null))
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Eating")
        rule.onNodeWithText("Save", useUnmergedTree = true).performClick()
        // Only the name was entered, so the amount is left empty and the form shows its error
        // instead of saving.
        awaitText("Enter an amount greater than zero")
        // The repository is still empty, which shows the refused form wrote nothing.
        assertEquals(emptyList<Any>(), budgets())
    }
}
