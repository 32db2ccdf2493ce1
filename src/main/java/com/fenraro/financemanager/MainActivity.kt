/*
 * Hosts the app's Compose UI and holds the splash screen until a coroutine has chosen the start
 * screen from the onboarding status. Dependencies come from Koin. The share and backup
 * repositories are exposed through ActivityComponentProvider. The landing field is the one piece
 * of shared state: the coroutine writes it, and both the splash condition and the composition read
 * it. As a result, the nav host is composed only after it is set. The theme follows the stored
 * night mode, and any mode other than fixed light or dark falls back to the system setting.
 */
package com.fenraro.financemanager

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.GetOnboardingStatusUseCase
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import com.fenraro.financemanager.core.repository.ActivityComponentProvider
import com.fenraro.financemanager.core.repository.BackupRepository
import com.fenraro.financemanager.core.repository.ShareRepository
import com.fenraro.financemanager.core.repository.ThemeRepository
import com.fenraro.financemanager.ui.HomePageNavHostContainer
import com.obnotia.designsystem.theme.ObnoTiaTheme
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class MainActivity : ComponentActivity(), ActivityComponentProvider {
    /**
     * These two overrides satisfy ActivityComponentProvider, so code that is handed this activity
     * can reach sharing and backup without asking Koin itself.
     */
    override val shareRepository: ShareRepository by inject()
    override val backupRepository: BackupRepository by inject()
    private val navigator: AppComposeNavigator by inject()
    private val getOnboardingStatusUseCase: GetOnboardingStatusUseCase by inject()
    private val themeRepository: ThemeRepository by inject()
    /**
     * This is Compose state, so the write from the coroutine both recomposes the content and
     * releases the splash; null means the start screen is not decided yet.
     */
    private var landing by mutableStateOf<financemanagerScreens?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash stays until the landing route is known: the intro until onboarding is
        // completed, then the home screen.
        installSplashScreen().setKeepOnScreenCondition { landing == null }
        // The splash library requires installSplashScreen to be called before super.onCreate.
        super.onCreate(savedInstanceState)
        // Runs on the main thread in the lifecycle scope and is cancelled with the activity; until
        // it finishes, landing stays null.
        lifecycleScope.launch {
            landing = if (getOnboardingStatusUseCase()) financemanagerScreens.Home else financemanagerScreens.IntroScreen
        }
        setContent {
            // The saved theme: Light and Dark are fixed, the default one follows the system.
            val themeMode by remember { themeRepository.getSelectedTheme().map { it.mode } }
                .collectAsState(AppCompatDelegate.getDefaultNightMode())
            val isDarkTheme = when (themeMode) {
                AppCompatDelegate.MODE_NIGHT_YES -> true
                AppCompatDelegate.MODE_NIGHT_NO -> false
                else -> isSystemInDarkTheme()
            }
            ObnoTiaTheme(isDarkTheme) {
                Surface(Modifier.fillMaxSize()) {
                    // Nothing inside the surface composes while landing is null; the splash covers
                    // that gap.
                    landing?.let { start ->
                        val navController = rememberNavController()
                        // Keyed on the controller, so the navigator gets it once and the effect is
                        // cancelled when this block leaves composition.
                        LaunchedEffect(navController) { navigator.handleNavigationCommands(navController) }
                        HomePageNavHostContainer(this@MainActivity, navController, start)
                    }
                }
            }
        }
    }
}
