/*
 * Checks app start-up against StartUpTestApp in two tests. The first requires that the base
 * categories and accounts are seeded on first start and not added again after a simulated process
 * restart. The second requires that the launcher opens on the intro until onboarding is marked
 * done, then on Home. After that, the navigator from Koin must move the shown screen. All stored
 * data is read back through the use cases resolved from Koin.
 */
package com.fenraro.financemanager.initializer

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import com.fenraro.financemanager.MainActivity
import com.fenraro.financemanager.StartUpTestApp
import com.fenraro.financemanager.StartUpTestApp.Companion.awaitUntil
import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.category.GetAllCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.GetPreloadStatusUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.SetOnboardingStatusUseCase
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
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
@Config(application = StartUpTestApp::class)
class StartUpTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val koin get() = GlobalContext.get()

    /**
     * Category ids are sorted so their stored order doesn't matter. Account ids are compared in
     * list order against BASE_ACCOUNT_LIST.
     */
    private fun stored() = runBlocking {
        koin.get<GetAllCategoryUseCase>()().first().map { it.id }.sorted() to
            koin.get<GetAllAccountsUseCase>()().first().map { it.id }
    }

    @Test
    fun firstStartSeedsTheBaseCategoriesAndAccountsOnlyOnce() {
        // Seeding finishes off the test thread, so the preload flag is awaited before the first
        // comparison.
        awaitUntil { runBlocking { koin.get<GetPreloadStatusUseCase>()() } }
        val seeded = BASE_CATEGORY_LIST.map { it.id }.sorted() to BASE_ACCOUNT_LIST.map { it.id }
        assertEquals(seeded, stored())

        // A second start on the same files finds the preload flag set.
        StartUpTestApp.endProcess()
        StartUpTestApp.startProcess()
        // Twenty rounds with a 50 ms sleep give the restarted start-up about a second to act. Any
        // second seeding would show up as duplicate ids in the re-read.
        repeat(20) { awaitUntil { true }; Thread.sleep(50) }
        assertEquals(seeded, stored())
    }

    private fun awaitText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun landsOnTheIntroUntilOnboardingIsCompletedThenOnHomeAndFollowsTheNavigator() {
        // Onboarding is not done yet, so the first launch shows the intro. use closes the scenario
        // before the next launch.
        ActivityScenario.launch(MainActivity::class.java).use { awaitText("Get started") }

        runBlocking { koin.get<SetOnboardingStatusUseCase>()(true) }
        ActivityScenario.launch(MainActivity::class.java).use {
            awaitText("Home")
            val navigator = koin.get<AppComposeNavigator>()
            navigator.navigate(financemanagerScreens.AddEditReminderScreen(null))
            // The reminder editor's "Save" text confirms the navigator's route reached the screen.
            // navigateUp must then bring Home back.
            awaitText("Save")
            navigator.navigateUp()
            awaitText("Home")
        }
    }
}
