/*
 * Exercises the app shell through MainActivity, launched by the rule before each test, on a fixed
 * 411 by 891 dp screen. Tests that need the home shell first pass the intro and onboarding with
 * finishOnboarding. From there, they drive the bottom bar, back presses, the notification
 * permission's effect on reminders and a table of navigator routes. Nodes are found through the
 * unmerged tree, so text nested inside merged clickable nodes still counts. Reminder state is read
 * through a Koin use case rather than the UI.
 */
package com.fenraro.financemanager.ui

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.fenraro.financemanager.MainActivity
import com.fenraro.financemanager.StartUpTestApp
import com.fenraro.financemanager.core.domain.usecase.settings.reminder.GetReminderStatusUseCase
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The home shell and the navigation graph through the launcher Activity and the real start-up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartUpTestApp::class)
class HomeScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Up to 10 seconds. Reading the unmerged tree finds labels inside merged items such as the
     * tabs.
     */
    private fun waitForText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Expects a fresh start on the intro. It passes the intro and the onboarding page, then
     * returns once "Settings" is visible.
     */
    private fun finishOnboarding() {
        waitForText("Get started")
        rule.onNodeWithText("Get started").performClick()
        waitForText("Proceed")
        rule.onNodeWithText("Proceed").performClick()
        waitForText("Settings")
    }

    /** The bottom bar's item: the last clickable node with the label. */
    private fun tab(label: String) = rule.onAllNodes(hasText(label) and hasClickAction()).onLast()

    /**
     * Reads the first value of the reminder status.
     */
    private fun reminderStatus() = runBlocking { GlobalContext.get().get<GetReminderStatusUseCase>()().first() }

    @Test
    fun bottomBarSwitchesTabsAndBackReturnsHomeBeforeClosing() {
        finishOnboarding()
        waitForText("NET BALANCE")
        // Each tab is confirmed by a text its screen shows.
        listOf("Loans" to "Total Lent", "Transaction" to "Add transaction", "Settings" to "Theme").forEach { (tab, text) ->
            tab(tab).performClick()
            waitForText(text)
        }
        tab("Loans").performClick()
        waitForText("Total Lent")
        // onActivity runs the back press on the main thread. From a tab other than Home, back
        // returns to Home and keeps the activity alive.
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitForText("NET BALANCE")
        assertFalse(rule.activity.isFinishing)
        // Back pressed on Home finishes the activity.
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        assertTrue(rule.activity.isFinishing)
    }

    @Test
    fun grantedNotificationPermissionTurnsRemindersOn() {
        // The permission is granted before onboarding completes, and reminders start off.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertFalse(reminderStatus())
        finishOnboarding()
        // Reminders turn on only after onboarding, and asynchronously, so the status is polled.
        StartUpTestApp.awaitUntil { reminderStatus() }
    }

    @Test
    fun everyRouteOpensItsScreen() {
        // The intro text confirms start-up has finished before the routes are driven.
        waitForText("Get started")
        val navigator = GlobalContext.get().get<AppComposeNavigator>()
        // Each route with a text its screen shows; the details of nothing show an empty page.
        val routes = listOf(
            financemanagerScreens.Onboarding to "Proceed",
            financemanagerScreens.Home to "NET BALANCE",
            financemanagerScreens.AccountCreate(null) to "Create account",
            financemanagerScreens.AccountList to "Add account",
            financemanagerScreens.AdvancedSettingsScreen to "Transaction Edit Limit",
            financemanagerScreens.AboutUsScreen to "Version 1.0.2",
            financemanagerScreens.BudgetList to "Budgets",
            financemanagerScreens.BudgetCreate(null) to "Create budget",
            financemanagerScreens.BudgetDetails(null) to null,
            financemanagerScreens.CategoryList to "Add category",
            financemanagerScreens.CategoryCreate(null) to "Create category",
            financemanagerScreens.CategoryDetails(null) to null,
            financemanagerScreens.CategoryTransaction to "This Month",
            financemanagerScreens.Settings to "GENERAL",
            financemanagerScreens.TransactionList to "Add transaction",
            financemanagerScreens.TransactionCreate(null) to "Create transaction",
            financemanagerScreens.ExportScreen to "Select range",
            financemanagerScreens.CurrencyCustomiseScreen to "Currency position",
            financemanagerScreens.AccountReOrderScreen to "Re-order accounts",
            financemanagerScreens.HomeReOrderScreen to "Home Screen Re-Order",
            financemanagerScreens.AnalysisScreen to "Average and projected",
            financemanagerScreens.Entities(1) to "No Groups",
            financemanagerScreens.PersonProfile("nobody") to "Person Details",
            financemanagerScreens.GroupProfile("none") to "Group Profile",
            financemanagerScreens.Loans to "Total Lent",
            financemanagerScreens.AddLoan() to "Add Loan",
            financemanagerScreens.ReminderScreen to "Daily Reminder",
            financemanagerScreens.AddEditReminderScreen(null) to "Advance notice",
            financemanagerScreens.IntroScreen to "Get started",
        )
        // Routes are pushed one after another on the same back stack. waitForIdle catches a crash
        // even for routes with no text to check.
        routes.forEach { (route, text) ->
            navigator.navigate(route)
            rule.waitForIdle()
            // Substring matching lets a text pass when it sits inside a longer label.
            text?.let { rule.waitUntil(10_000) { rule.onAllNodesWithText(it, substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() } }
        }
    }
}
