/*
 * Runs the category list, create, details and edit screens in MainActivity and checks each UI step
 * against the stored categories. The first test creates Groceries with the apartment icon, finds
 * it under Expense, renames it to Food shopping from the details' edit action, then deletes it
 * there. After the delete it expects to land back on the list. The second test waits for seeding,
 * then shows that a whitespace-only name is refused and the category count stays the same. The
 * clickEdit helper picks the edit button by screen position, because it has no label to match.
 */
package com.fenraro.financemanager.feature.category

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.fenraro.financemanager.MainActivity
import com.fenraro.financemanager.StartUpTestApp
import com.fenraro.financemanager.open
import com.fenraro.financemanager.core.domain.usecase.category.GetAllCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.GetPreloadStatusUseCase
import com.fenraro.financemanager.core.model.CategoryType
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartUpTestApp::class)
class CategoryScreensTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val koin get() = GlobalContext.get()

    // The details' edit action: of the two unlabelled ("") buttons, the one in the top bar
    private fun clickEdit() {
        // Clickable nodes whose content description is the empty string, which matches the
        // unlabelled icon buttons.
        val buttons = rule.onAllNodes(hasClickAction() and hasContentDescription(""))
        rule.waitUntil(10_000) { buttons.fetchSemanticsNodes().isNotEmpty() }
        // The node with the smallest top coordinate is the highest on screen, which puts it in the
        // top bar.
        val edit = buttons.fetchSemanticsNodes().minBy { it.boundsInRoot.top }
        // Matching on the semantics id targets that one node, even though another node fits the
        // first matcher too.
        rule.onNode(SemanticsMatcher("edit action") { it.id == edit.id }).performClick()
    }

    /**
     * First emission of all categories, read fresh on each call.
     */
    private fun categories() = runBlocking { koin.get<GetAllCategoryUseCase>()().first() }

    @Test
    fun expenseCategoryIsCreatedListedEditedAndDeleted() {
        rule.open(financemanagerScreens.CategoryList)
        rule.onNodeWithText("Add category", useUnmergedTree = true).performClick()
        // The create form is expected to have exactly one text field, the name.
        rule.onNode(hasSetTextAction()).performTextInput("Groceries")
        rule.onNodeWithText("Icon").performClick()
        rule.onNodeWithContentDescription("apartment").performClick()
        rule.onNodeWithText("Save", useUnmergedTree = true).performClick()
        // Waits until the category is stored and the create screen has closed, so the next taps
        // reach the list.
        rule.waitUntil(10_000) { categories().any { it.name == "Groceries" } && rule.onAllNodesWithText("Create category").fetchSemanticsNodes().isEmpty() }
        val groceries = categories().single { it.name == "Groceries" }
        // No type was chosen, so Expense is the form's default, and the icon is the one tapped in
        // the picker.
        assertEquals(CategoryType.EXPENSE to "apartment", groceries.type to groceries.storedIcon.name)
        // Switches the list to the Expense tab, where the new category is listed.
        rule.onNodeWithText("Expense").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Groceries").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Groceries").performClick()

        // Details, then its edit action
        clickEdit()
        // Replaces the whole name, so the old text cannot remain as a prefix.
        rule.onNode(hasSetTextAction()).performTextReplacement("Food shopping")
        rule.onNodeWithText("Save", useUnmergedTree = true).performClick()
        rule.waitUntil(10_000) { categories().none { it.name == "Groceries" } }
        // Exactly one match, so the edit updated the category rather than adding a second one.
        assertEquals(1, categories().count { it.name == "Food shopping" })
        // Back on the details, which show the new name
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Food shopping").fetchSemanticsNodes().isNotEmpty() }

        clickEdit()
        // Delete is offered on the edit screen and asks for confirmation, which the next tap
        // gives.
        rule.onNodeWithContentDescription("Delete").performClick()
        rule.onNodeWithText("Yes, delete").performClick()
        rule.waitUntil(10_000) { categories().none { it.name == "Food shopping" } }
        // Back on the list, not on the deleted category's details
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Add category", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        // Checked after the list has appeared, so the absence reflects the list rather than a
        // screen still in transition.
        rule.onNodeWithText("Food shopping").assertDoesNotExist()
    }

    @Test
    fun blankNameIsRefused() {
        // Seeding must finish first, or categories added by start-up afterwards would change the
        // count taken as the baseline.
        StartUpTestApp.awaitUntil { runBlocking { koin.get<GetPreloadStatusUseCase>()() } }
        val before = categories().size
        // Opens the create screen directly, passing no category id and the Expense type by name.
        rule.open(financemanagerScreens.CategoryCreate(null, CategoryType.EXPENSE.name))
        // Three spaces are not empty text, so the refusal checks for blank input rather than only
        // zero length.
        rule.onNode(hasSetTextAction()).performTextInput("   ")
        rule.onNodeWithText("Save", useUnmergedTree = true).performClick()
        // Checked at once, without waiting: the message has to appear as a direct result of the
        // tap.
        rule.onNodeWithText("Enter a category name").assertExists()
        assertEquals(before, categories().size)
    }
}
