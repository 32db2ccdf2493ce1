/*
 * Builds the app's navigation graph and the home screen with its bottom tab bar.
 * HomePageNavHostContainer hosts a NavHost that starts at a caller-chosen route and fills its
 * graph through financemanagerNavigation, which maps each financemanagerScreens route type to one
 * destination. HomeScreen is a separate tabbed page that reads the selected tab from
 * HomeViewModel, swaps the content area by that tab and writes tab changes back through the view
 * model. On first composition it also asks for the notification permission and enables
 * notifications through the view model once allowed.
 */
package com.fenraro.financemanager.ui

import android.Manifest
import android.os.Build
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.fenraro.financemanager.core.designsystem.utils.BackHandler
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import com.fenraro.financemanager.core.repository.ActivityComponentProvider
import com.fenraro.financemanager.core.repository.ShareRepository
import com.fenraro.financemanager.feature.about.AboutScreen
import com.fenraro.financemanager.feature.dashboard.DashboardScreen
import com.fenraro.financemanager.feature.loans.LoansScreen
import com.fenraro.financemanager.feature.onboarding.into.IntroScreen
import com.fenraro.financemanager.feature.reminder.ReminderScreen
import com.fenraro.financemanager.feature.settings.SettingsScreen
import com.fenraro.financemanager.feature.settings.advanced.AdvancedSettingsScreen
import com.fenraro.financemanager.feature.transaction.list.TransactionListScreen
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.currentKoinScope

/**
 * Hosts the app graph for the given controller, and the NavHost needs landingScreen to be one of
 * the route types registered in financemanagerNavigation. For example, passing the Home route
 * opens the Home destination first, while the Intro route opens IntroScreen first.
 */
@Composable
fun HomePageNavHostContainer(
    componentProvider: ActivityComponentProvider,
    navHostController: NavHostController,
    landingScreen: financemanagerScreens,
) {
    // The builder lambda registers every destination against this controller, so navigation calls
    // on navHostController can only reach route types added in financemanagerNavigation.
    NavHost(
        navController = navHostController,
        startDestination = landingScreen,
        builder = {
            financemanagerNavigation(componentProvider)
        },
    )
}

/**
 * Registers one destination per financemanagerScreens route type using type-safe composable<T>
 * routes. Destinations that need only activity-held repositories are built here from
 * componentProvider, and the rest hand their animated scope (this) and back stack entry (it) to a
 * matching destination function on ComposableSingletonsHomeScreenKt. Adding a route type means
 * adding a composable<T> entry here, or navigating to it will not resolve.
 */
fun NavGraphBuilder.financemanagerNavigation(
    componentProvider: ActivityComponentProvider,
) {
     // The intro screen needs both the share and backup repositories, so it is the one route here
     // that reads two of them from the provider.
     composable<financemanagerScreens.IntroScreen> { navBackStackEntry ->
        IntroScreen(componentProvider.shareRepository, componentProvider.backupRepository)
    }

    // The back stack entry is passed along so the destination function can read its own route
    // arguments from it.
    composable<financemanagerScreens.Onboarding>(){
        ComposableSingletonsHomeScreenKt.onboardingDestination(this, it)
    }

    composable<financemanagerScreens.Home>(){
        ComposableSingletonsHomeScreenKt.homeDestination(this, it)
    }

    composable<financemanagerScreens.CategoryList> {
        ComposableSingletonsHomeScreenKt.categoryListDestination(this, it)
    }

    composable<financemanagerScreens.CategoryCreate> {
        ComposableSingletonsHomeScreenKt.categoryCreateDestination(this, it)
    }

    composable<financemanagerScreens.CategoryDetails> {
        ComposableSingletonsHomeScreenKt.categoryDetailsDestination(this, it)
    }

    composable<financemanagerScreens.TransactionList>() {navBackStackEntry ->
        ComposableSingletonsHomeScreenKt.transactionListDestination(this, navBackStackEntry)
    }

    composable<financemanagerScreens.Entities>() {
        ComposableSingletonsHomeScreenKt.entitiesDestination(this, it)
    }


    composable<financemanagerScreens.Loans>() {
        ComposableSingletonsHomeScreenKt.loansDestination(this, it)
    }

    composable<financemanagerScreens.TransactionCreate> {
        ComposableSingletonsHomeScreenKt.transactionCreateDestination(this, it)
    }

    composable<financemanagerScreens.AccountList>() {
        ComposableSingletonsHomeScreenKt.accountListDestination(this, it)
    }

    composable<financemanagerScreens.AccountCreate> {
        ComposableSingletonsHomeScreenKt.accountCreateDestination(this, it)
    }

    composable<financemanagerScreens.BudgetList> {
        ComposableSingletonsHomeScreenKt.budgetListDestination(this, it)
    }

    composable<financemanagerScreens.BudgetCreate> {
        ComposableSingletonsHomeScreenKt.budgetCreateDestination(this, it)
    }

    composable<financemanagerScreens.BudgetDetails> {
        ComposableSingletonsHomeScreenKt.budgetDetailsDestination(this, it)
    }



    composable<financemanagerScreens.AnalysisScreen>() {
        ComposableSingletonsHomeScreenKt.analysisDestination(this, it)
    }

    // This route passes the provider's ShareRepository, while the Settings tab in HomeScreen looks
    // one up from the Koin scope, so the two paths can end up with different instances depending
    // on how they are bound.
    composable<financemanagerScreens.Settings> {
        SettingsScreen(componentProvider.shareRepository)
    }

    composable<financemanagerScreens.ExportScreen>{
        ComposableSingletonsHomeScreenKt.exportDestination(this, it)
    }

    composable<financemanagerScreens.ReminderScreen> {
        ReminderScreen(componentProvider.shareRepository)
    }

    composable<financemanagerScreens.AddEditReminderScreen> {
        ComposableSingletonsHomeScreenKt.addEditReminderDestination(this, it)
    }

    composable<financemanagerScreens.CurrencyCustomiseScreen> {
        ComposableSingletonsHomeScreenKt.currencyCustomiseDestination(this, it)
    }

    composable<financemanagerScreens.CategoryTransaction> {
        ComposableSingletonsHomeScreenKt.categoryTransactionDestination(this, it)
    }

    composable<financemanagerScreens.AboutUsScreen> {
        AboutScreen(componentProvider.shareRepository)
    }

    // Advanced settings takes the backup repository rather than the share repository used by the
    // other settings-type screens.
    composable<financemanagerScreens.AdvancedSettingsScreen> {
        AdvancedSettingsScreen(componentProvider.backupRepository)
    }

    composable<financemanagerScreens.AccountReOrderScreen>{
        ComposableSingletonsHomeScreenKt.accountReOrderDestination(this, it)
    }

    composable<financemanagerScreens.HomeReOrderScreen> {
        ComposableSingletonsHomeScreenKt.homeReOrderDestination(this, it)
    }

    composable<financemanagerScreens.AddLoan> {
        ComposableSingletonsHomeScreenKt.addLoanDestination(this, it)
    }

    composable<financemanagerScreens.PersonProfile> { backStackEntry ->
        ComposableSingletonsHomeScreenKt.personProfileDestination(this, backStackEntry)
    }

    composable<financemanagerScreens.GroupProfile> {
        ComposableSingletonsHomeScreenKt.groupProfileDestination(this, it)
    }
}


/**
 * The view model defaults to a Koin-provided HomeViewModel, whose selectedBottomBarItem flow is
 * the only source of which tab is shown.
 */
@Composable
fun HomeScreen(
    viewModel: HomeViewModel = koinViewModel(),
) {
    // The activity may be null, and in that case the back handler below simply does nothing on the
    // Home tab.
    val activity = LocalActivity.current
    val selectedBottomBarItem by viewModel.selectedBottomBarItem.collectAsState()
    // Starts false on every new composition and is not saved, so the effect below asks for the
    // permission each time HomeScreen enters composition.
    var hasNotificationPermission by remember { mutableStateOf(false) }
    // The permission result updates the local flag, and notifications are switched on only when
    // the user grants it. On denial the view model is not called.
    val notificationPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        hasNotificationPermission = isGranted
        if (isGranted) viewModel.turnOnNotification()
    }


    // A constant key runs this once per entry into composition, not on recomposition.
    LaunchedEffect("permission") {
        if (!hasNotificationPermission) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). On older
            // versions there is nothing to request, so notifications are turned on directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                viewModel.turnOnNotification()
            }
        }
    }

    // Back first returns to the Home tab, and only a back on Home finishes the activity. For
    // example, Settings then back shows Home, and back again closes the app.
    BackHandler {
        if (selectedBottomBarItem != HomeScreenBottomBarItems.Home) {
            viewModel.selectBottomBarItem(HomeScreenBottomBarItems.Home)
        } else {
            activity?.finish()
        }
    }

    Scaffold(bottomBar = {
        BottomAppBar {
            // Tabs appear in the enum's declaration order, and each item's icon and label come
            // from resource IDs held on the enum entry.
            HomeScreenBottomBarItems.entries.forEach {
                val isSelected = selectedBottomBarItem == it
                NavigationBarItem(
                    selected = isSelected,
                    onClick = { viewModel.selectBottomBarItem(it) },
                    icon = {
                        Icon(
                            painterResource(it.iconResourceID),
                            contentDescription = stringResource(
                                it.labelResourceID
                            )
                        )
                    },
                    label = { Text(stringResource(it.labelResourceID)) })
            }
        }
    }, content = { paddingValue ->

        Column(modifier = Modifier.padding(bottom = paddingValue.calculateBottomPadding())) {
            // Only the selected tab's screen is composed, so leaving a tab drops its composition
            // and a later return composes it again.
            when (selectedBottomBarItem) {
                HomeScreenBottomBarItems.Home -> DashboardScreen()
                HomeScreenBottomBarItems.Loans -> LoansScreen()
                HomeScreenBottomBarItems.Transaction -> TransactionListScreen()
                HomeScreenBottomBarItems.Settings -> {
                    // The ShareRepository is fetched from the current Koin scope and remembered
                    // against that scope, so the lookup runs again only if the scope changes.
                    val koinScope = currentKoinScope()
                    val repository = remember(koinScope) {
                        koinScope.get<ShareRepository>()
                    }
                    SettingsScreen(repository)
                }
            }
        }
    }
    )

}
