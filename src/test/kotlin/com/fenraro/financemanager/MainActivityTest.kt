package com.fenraro.financemanager

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.SetOnboardingStatusUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as its launcher Activity, after the real start-up chain. It is also the README's start command: it prints the
 * texts on the screen and saves screenshots to target/screenshots: start.png (Intro on a first start) and home.png (Home on
 * a start after onboarding).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartUpTestApp::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun appStarts() {
        // A first start: the landing route is chosen once the onboarding flag is read.
        val intro = awaitScreen()
        println("Screen texts: $intro")
        assertTrue(intro.contains("Get started"))
        screenshot(rule.activity, "start")
        // A later start, once onboarding is done, lands on Home.
        runBlocking { GlobalContext.get().get<SetOnboardingStatusUseCase>()(true) }
        rule.activityRule.scenario.moveToState(Lifecycle.State.DESTROYED)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            rule.waitUntil(10_000) { rule.onAllNodesWithText("NET BALANCE", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
            println("Screen texts after onboarding: ${screenTexts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode())}")
            scenario.onActivity { screenshot(it, "home") }
        }
    }

    private fun awaitScreen(): List<String> {
        rule.waitUntil(10_000) { screenTexts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode()).isNotEmpty() }
        assertEquals(Lifecycle.State.RESUMED, rule.activity.lifecycle.currentState)
        return screenTexts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
    }

    private fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView.rootView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun screenTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap { screenTexts(it) }
}
