package com.fenraro.financemanager

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import com.fenraro.financemanager.core.domain.usecase.settings.onboarding.GetOnboardingStatusUseCase
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import com.fenraro.financemanager.feature.reminder.AddEditReminderScreen
import com.fenraro.financemanager.feature.reminder.ReminderScreen
import com.fenraro.financemanager.core.repository.ActivityComponentProvider
import com.fenraro.financemanager.core.repository.BackupRepository
import com.fenraro.financemanager.core.repository.ShareRepository
import com.fenraro.financemanager.core.repository.ThemeRepository
import com.fenraro.financemanager.feature.about.AboutScreen
import com.fenraro.financemanager.feature.export.ExportScreen
import com.fenraro.financemanager.feature.settings.SettingsScreen
import com.fenraro.financemanager.feature.settings.advanced.AdvancedSettingsScreen
import com.fenraro.financemanager.feature.currency.CurrencyCustomiseScreen
import com.fenraro.financemanager.feature.onboarding.OnboardingScreen
import com.fenraro.financemanager.feature.onboarding.into.IntroScreen
import com.fenraro.financemanager.feature.account.create.AccountCreateScreen
import com.fenraro.financemanager.feature.account.list.AccountListScreen
import com.fenraro.financemanager.feature.account.reorder.AccountReOrderScreen
import com.fenraro.financemanager.feature.category.create.CategoryCreateScreen
import com.fenraro.financemanager.feature.category.details.CategoryDetailScreen
import com.fenraro.financemanager.feature.category.list.CategoryListScreen
import com.fenraro.financemanager.feature.category.transaction.CategoryTransactionTabScreen
import com.fenraro.financemanager.feature.analysis.AnalysisScreen
import com.fenraro.financemanager.feature.transaction.create.TransactionCreateScreen
import com.fenraro.financemanager.feature.transaction.list.TransactionListScreen
import com.fenraro.financemanager.feature.budget.create.BudgetCreateScreen
import com.fenraro.financemanager.feature.budget.details.BudgetDetailScreen
import com.fenraro.financemanager.feature.budget.list.BudgetListScreen
import com.fenraro.financemanager.feature.dashboard.reorder.HomeReOrderScreen
import com.fenraro.financemanager.feature.loans.AddLoanScreen
import com.fenraro.financemanager.feature.loans.EntitiesScreen
import com.fenraro.financemanager.feature.loans.LoansScreen
import com.fenraro.financemanager.feature.loans.group.GroupProfileScreen
import com.fenraro.financemanager.feature.loans.person.PersonProfileScreen
import com.obnotia.designsystem.theme.ObnoTiaTheme
import kotlinx.coroutines.flow.map
import org.koin.android.ext.android.inject

class MainActivity : ComponentActivity(), ActivityComponentProvider {
    override val shareRepository: ShareRepository by inject()
    override val backupRepository: BackupRepository by inject()
    private val navigator: AppComposeNavigator by inject()
    private val getOnboardingStatusUseCase: GetOnboardingStatusUseCase by inject()
    private val themeRepository: ThemeRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
                    // The intro until onboarding is completed, then the home screen.
                    val landing by produceState<financemanagerScreens?>(null) {
                        value = if (getOnboardingStatusUseCase()) financemanagerScreens.Home
                        else financemanagerScreens.IntroScreen
                    }
                    landing?.let { start ->
                        val navController = rememberNavController()
                        LaunchedEffect(navController) { navigator.handleNavigationCommands(navController) }
                        NavHost(navController, startDestination = start) { destinations(this@MainActivity) }
                    }
                }
            }
        }
    }
}

/**
 * Every route; each shows its name until its screen is in the build.
 */
private fun NavGraphBuilder.destinations(componentProvider: ActivityComponentProvider) {
    composable<financemanagerScreens.IntroScreen> {
        IntroScreen(componentProvider.shareRepository, componentProvider.backupRepository)
    }
    placeholder<financemanagerScreens.Home>()
    composable<financemanagerScreens.AccountCreate> { AccountCreateScreen() }
    composable<financemanagerScreens.AccountList> { AccountListScreen() }
    composable<financemanagerScreens.AdvancedSettingsScreen> {
        AdvancedSettingsScreen(componentProvider.backupRepository)
    }
    composable<financemanagerScreens.AboutUsScreen> { AboutScreen(componentProvider.shareRepository) }
    composable<financemanagerScreens.BudgetList> { BudgetListScreen() }
    composable<financemanagerScreens.BudgetCreate> { BudgetCreateScreen() }
    composable<financemanagerScreens.BudgetDetails> { BudgetDetailScreen() }
    composable<financemanagerScreens.CategoryList> { CategoryListScreen() }
    composable<financemanagerScreens.CategoryCreate> { CategoryCreateScreen() }
    composable<financemanagerScreens.CategoryDetails> { CategoryDetailScreen() }
    composable<financemanagerScreens.CategoryTransaction> { CategoryTransactionTabScreen(true) }
    composable<financemanagerScreens.TransactionList> { TransactionListScreen(true) }
    composable<financemanagerScreens.TransactionCreate> { TransactionCreateScreen() }
    composable<financemanagerScreens.Settings> { SettingsScreen(componentProvider.shareRepository) }
    composable<financemanagerScreens.ExportScreen> { ExportScreen() }
    composable<financemanagerScreens.Onboarding> { OnboardingScreen() }
    composable<financemanagerScreens.CurrencyCustomiseScreen> { CurrencyCustomiseScreen() }
    composable<financemanagerScreens.AccountReOrderScreen> { AccountReOrderScreen() }
    composable<financemanagerScreens.HomeReOrderScreen> { HomeReOrderScreen() }
    composable<financemanagerScreens.AnalysisScreen> { AnalysisScreen(true) }
    composable<financemanagerScreens.Entities> { entry ->
        EntitiesScreen(entry.toRoute<financemanagerScreens.Entities>().initialTab)
    }
    composable<financemanagerScreens.PersonProfile> { entry ->
        PersonProfileScreen(entry.toRoute<financemanagerScreens.PersonProfile>().personId)
    }
    composable<financemanagerScreens.GroupProfile> { entry ->
        GroupProfileScreen(entry.toRoute<financemanagerScreens.GroupProfile>().groupId)
    }
    composable<financemanagerScreens.Loans> { LoansScreen(isRootDestination = true) }
    composable<financemanagerScreens.AddLoan> { AddLoanScreen() }
    composable<financemanagerScreens.ReminderScreen> { ReminderScreen(componentProvider.shareRepository) }
    composable<financemanagerScreens.AddEditReminderScreen> {
        AddEditReminderScreen(it.toRoute<financemanagerScreens.AddEditReminderScreen>().id)
    }
}

private inline fun <reified T : financemanagerScreens> NavGraphBuilder.placeholder() {
    val name = T::class.simpleName.orEmpty()
    composable<T> { Text(name) }
}
