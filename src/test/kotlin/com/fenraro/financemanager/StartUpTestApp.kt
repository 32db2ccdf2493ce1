package com.fenraro.financemanager

import android.app.Application
import android.os.Looper
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.work.impl.WorkManagerImpl
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * The application for tests that start the app through its real start-up chain
 * (`@Config(application = StartUpTestApp::class)`). Robolectric does not create the manifest's
 * content providers, so [onCreate] starts androidx.startup's InitializationProvider from its
 * manifest entry, as the system does when the process starts. After each test it drops what the
 * process held, so that every test starts like a new process.
 */
class StartUpTestApp : Application(), TestLifecycleApplication {
    override fun onCreate() {
        super.onCreate()
        startProcess()
    }

    override fun beforeTest(method: Method) = Unit

    override fun prepareTest(test: Any) = Unit

    override fun afterTest(method: Method) = endProcess()

    companion object {
        fun startProcess() {
            Robolectric.setupContentProvider(InitializationProvider::class.java)
        }

        /**
         * Forgets the process-wide singletons: Koin, androidx.startup's initialized components,
         * WorkManager and the settings DataStore (the files stay).
         */
        fun endProcess() {
            stopKoin()
            staticField(AppInitializer::class.java, "sInstance").set(null, null)
            staticField(WorkManagerImpl::class.java, "sDelegatedInstance").set(null, null)
            staticField(WorkManagerImpl::class.java, "sDefaultInstance").set(null, null)
            val settings = Class.forName("com.fenraro.financemanager.core.settings.di.CoreSettingsModuleKt")
            val delegate = staticField(settings, "financemanagerSettingsDataStore\$delegate").get(null)!!
            delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
            val fileStorage = Class.forName("androidx.datastore.core.FileStorage")
            (staticField(fileStorage, "activeFiles").get(null) as MutableSet<*>).clear()
        }

        /**
         * Runs the main looper and waits until [done], for work the app hands to other threads.
         */
        fun awaitUntil(timeoutMillis: Long = 10_000, done: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMillis
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                check(System.currentTimeMillis() < end) { "timed out" }
                Thread.sleep(20)
            }
        }

        private fun staticField(type: Class<*>, name: String) =
            type.getDeclaredField(name).apply { isAccessible = true }
    }
}

/** Opens [route] through the app's navigator, as its screens do, between idle passes. */
fun ComposeTestRule.open(route: financemanagerScreens) {
    waitForIdle()
    GlobalContext.get().get<AppComposeNavigator>().navigate(route)
    waitForIdle()
}

/** Taps the last button on the row of the node [beside] matches: the unlabelled ones at a row's end. */
fun ComposeTestRule.clickLastButtonBeside(beside: SemanticsMatcher) {
    val row = onNode(beside).fetchSemanticsNode().boundsInRoot
    val button = onAllNodes(hasClickAction()).fetchSemanticsNodes()
        .filter { it.boundsInRoot.center.y in row.top..row.bottom }.maxBy { it.boundsInRoot.left }
    onNode(SemanticsMatcher("last button beside") { it.id == button.id }).performClick()
}
