/*
 * Checks that the dashboard follows the widget order saved from the reorder screen. The test
 * stores three widgets in order, renders the reorder screen, hides the second row and saves. It
 * then expects the stored setting to lose that widget. Switching a state flag swaps in the
 * dashboard in the same composition, which must show the budgets card above the income-and-expense
 * card and no net balance card.
 */
package com.fenraro.financemanager.feature.dashboard

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.fenraro.financemanager.StartUpTestApp
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.GetPreloadStatusUseCase
import com.fenraro.financemanager.core.repository.SettingsRepository
import com.fenraro.financemanager.feature.dashboard.reorder.HomeReOrderScreen
import com.obnotia.designsystem.theme.ObnoTiaTheme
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartUpTestApp::class)
class DashboardTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun dashboardShowsTheSavedOrderWithoutTheWidgetHiddenOnReOrder() {
        // Start-up's own settings writes are done before the order is stored
        StartUpTestApp.awaitUntil { runBlocking { GlobalContext.get().get<GetPreloadStatusUseCase>()() } }
        val settings = GlobalContext.get().get<SettingsRepository>()
        // The setting is a comma-separated list of widget ids, and its order is the display order.
        runBlocking { settings.setDashboardWidgets("budget_item,total_balance,summary") }
        // Compose state, so changing it later recomposes the content and swaps the screen without
        // a new setContent.
        val reOrdering = mutableStateOf(true)
        rule.setContent { ObnoTiaTheme { if (reOrdering.value) HomeReOrderScreen() else DashboardScreen() } }

        // Net Balance is the second of the three saved visible rows
        StartUpTestApp.awaitUntil { rule.onAllNodesWithContentDescription("Hide widget").fetchSemanticsNodes().size == 3 }
        // Index 1 is the second Hide widget button, which belongs to total_balance in the stored
        // order.
        rule.onAllNodesWithContentDescription("Hide widget")[1].performClick()
        StartUpTestApp.awaitUntil { rule.onAllNodesWithText("Save", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Save", useUnmergedTree = true).performClick()
        // A lambda, so each call reads the current stored value.
        val saved = { runBlocking { settings.getDashboardWidgets().first() } }
        // The wait's failure is swallowed, so a timeout is reported by the next assertion, with
        // the actual value shown.
        runCatching { StartUpTestApp.awaitUntil { saved() == "budget_item,summary" } }
        // Hiding total_balance removes only that id and keeps the other two in their saved order.
        assertEquals("budget_item,summary", saved())

        reOrdering.value = false
        StartUpTestApp.awaitUntil { rule.onAllNodesWithText("BUDGETS SUMMARY").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("NET BALANCE").assertDoesNotExist()
        val budgets = rule.onNodeWithText("BUDGETS SUMMARY").fetchSemanticsNode().boundsInRoot.top
        val summary = rule.onNodeWithText("INCOME & EXPENSE SUMMARY").fetchSemanticsNode().boundsInRoot.top
        // Smaller top means higher on screen, so the budgets card comes first, following
        // budget_item before summary.
        assertTrue(budgets < summary)
    }
}
