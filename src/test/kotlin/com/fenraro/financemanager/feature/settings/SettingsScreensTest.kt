package com.fenraro.financemanager.feature.settings

import android.widget.ListView
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartUpTestApp::class)
class SettingsScreensTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val koin get() = GlobalContext.get()

    /** The navigator's commands wait until the landing route is shown. */
    private fun openSettings() {
        koin.get<AppComposeNavigator>().navigate(financemanagerScreens.Settings)
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Theme").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun darkChosenInTheThemeDialogIsSavedAndAppliedOnTheNextStart() {
        openSettings()
        assertEquals(lightColors.surface.toArgb(), rule.activity.window.statusBarColor)
        rule.onNodeWithText("Theme").performClick()
        rule.onNodeWithText("Dark").performClick()
        rule.waitForIdle()
        val saved = runBlocking { koin.get<ThemeRepository>().getSelectedTheme().first() }
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, saved.mode)

        // The next start: a new process, then the activity again
        StartUpTestApp.endProcess()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        StartUpTestApp.startProcess()
        rule.activityRule.scenario.recreate()
        rule.waitUntil(10_000) { rule.activity.window.statusBarColor == darkColors.surface.toArgb() }
        rule.onNodeWithText("Dark").assertExists()
    }

    @Test
    fun licencesRowOpensTheLicenceListWhoseItemShowsItsText() {
        openSettings()
        rule.onNodeWithText("About us").performClick()
        rule.onNodeWithText("Licenses").performClick()
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(OssLicensesMenuActivity::class.java.name, intent.component?.className)

        val licences = Robolectric.buildActivity(OssLicensesMenuActivity::class.java, intent).setup().get()
        val list = licences.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as ListView
        assertEquals("Accompanist Permissions", list.adapter.getItem(0))
        list.performItemClick(null, 0, 0)
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Accompanist Permissions", dialog.title)
        assertTrue(dialog.message.startsWith("Apache License, Version 2.0"))
    }
}
