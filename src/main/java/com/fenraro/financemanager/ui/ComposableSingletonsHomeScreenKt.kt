/*
 * Holds one composable content lambda for each navigation destination, each typed as an
 * AnimatedContentScope extension that receives the NavBackStackEntry, which is the shape
 * Navigation Compose expects for a destination's content. Most lambdas ignore the entry and call
 * their screen with no arguments or with a fixed literal. Four lambdas (reminder editing, person
 * profile, group profile and entities) decode the entry into a typed route with toRoute and pass
 * one field from it to the screen. Because every lambda is a val on an object, each is built once
 * and the same instance is reused wherever it is referenced.
 */
package com.fenraro.financemanager.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.fenraro.financemanager.core.navigation.financemanagerScreens
import com.fenraro.financemanager.feature.account.create.AccountCreateScreen
import com.fenraro.financemanager.feature.account.list.AccountListScreen
import com.fenraro.financemanager.feature.account.reorder.AccountReOrderScreen
import com.fenraro.financemanager.feature.analysis.AnalysisScreen
import com.fenraro.financemanager.feature.budget.create.BudgetCreateScreen
import com.fenraro.financemanager.feature.budget.details.BudgetDetailScreen
import com.fenraro.financemanager.feature.budget.list.BudgetListScreen
import com.fenraro.financemanager.feature.category.create.CategoryCreateScreen
import com.fenraro.financemanager.feature.category.details.CategoryDetailScreen
import com.fenraro.financemanager.feature.category.list.CategoryListScreen
import com.fenraro.financemanager.feature.category.transaction.CategoryTransactionTabScreen
import com.fenraro.financemanager.feature.currency.CurrencyCustomiseScreen
import com.fenraro.financemanager.feature.dashboard.reorder.HomeReOrderScreen
import com.fenraro.financemanager.feature.export.ExportScreen
import com.fenraro.financemanager.feature.loans.AddLoanScreen
import com.fenraro.financemanager.feature.loans.EntitiesScreen
import com.fenraro.financemanager.feature.loans.LoansScreen
import com.fenraro.financemanager.feature.loans.group.GroupProfileScreen
import com.fenraro.financemanager.feature.loans.person.PersonProfileScreen
import com.fenraro.financemanager.feature.onboarding.OnboardingScreen
import com.fenraro.financemanager.feature.reminder.AddEditReminderScreen
import com.fenraro.financemanager.feature.transaction.create.TransactionCreateScreen
import com.fenraro.financemanager.feature.transaction.list.TransactionListScreen

/** Contents of the navigation destinations hosted by HomeScreen. */
@Suppress("ClassNaming")
object ComposableSingletonsHomeScreenKt {
  /**
   * Ignores the back stack entry, so onboarding takes nothing from the route; the same pattern
   * holds for every destination below whose parameter is named with an underscore.
   */
  internal val onboardingDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { _: NavBackStackEntry ->
        OnboardingScreen()
      }

  /**
   * Shares this object's lambda type, so it can be registered as destination content like any
   * other screen here.
   */
  internal val homeDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { _: NavBackStackEntry ->
        HomeScreen()
      }

  internal val categoryListDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { _: NavBackStackEntry ->
        CategoryListScreen()
      }

  internal val categoryCreateDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { _: NavBackStackEntry ->
        CategoryCreateScreen()
      }

  internal val categoryDetailsDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { _: NavBackStackEntry ->
        CategoryDetailScreen()
      }

  /**
   * Passes a fixed true as the first argument, so this destination never varies that parameter by
   * route.
   */
  internal val transactionListDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { _: NavBackStackEntry ->
        TransactionListScreen(true)
      }

  /**
   * Sets isRootDestination to true as a constant, so any other caller of LoansScreen must pass its
   * own value.
   */
  internal val loansDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { _: NavBackStackEntry ->
        LoansScreen(isRootDestination = true)
      }

  /**
   * Takes no arguments from the route, so anything the screen needs must come from somewhere other
   * than this entry.
   */
  internal val transactionCreateDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { _: NavBackStackEntry ->
        TransactionCreateScreen()
      }

  internal val accountListDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { _: NavBackStackEntry ->
        AccountListScreen()
      }

  internal val accountCreateDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { _: NavBackStackEntry ->
        AccountCreateScreen()
      }

  internal val budgetListDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { _: NavBackStackEntry ->
        BudgetListScreen()
      }

  internal val budgetCreateDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { _: NavBackStackEntry ->
        BudgetCreateScreen()
      }

  internal val budgetDetailsDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { _: NavBackStackEntry ->
        BudgetDetailScreen()
      }

  /**
   * Like the transaction list, passes a constant true positionally instead of reading it from the
   * entry.
   */
  internal val analysisDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { _: NavBackStackEntry ->
        AnalysisScreen(true)
      }

  internal val exportDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { _: NavBackStackEntry ->
        ExportScreen()
      }

  /**
   * Reads the reminder id from the entry by decoding it as AddEditReminderScreen. The decode only
   * lines up when this lambda is attached to a destination declared with that same route class,
   * because toRoute maps the entry's arguments onto that class's fields.
   */
  internal val addEditReminderDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { backStackEntry: NavBackStackEntry ->
        val args: financemanagerScreens.AddEditReminderScreen =
            backStackEntry.toRoute<financemanagerScreens.AddEditReminderScreen>()
        AddEditReminderScreen(args.id)
      }

  /**
   * Takes no route arguments; it is rebuilt from the entry's scope alone.
   */
  internal val currencyCustomiseDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { _: NavBackStackEntry ->
        CurrencyCustomiseScreen()
      }

  /**
   * Passes a constant true, matching the transaction list and analysis destinations that also fix
   * their first argument.
   */
  internal val categoryTransactionDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { _: NavBackStackEntry ->
        CategoryTransactionTabScreen(true)
      }

  internal val accountReOrderDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { _: NavBackStackEntry ->
        AccountReOrderScreen()
      }

  internal val homeReOrderDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { _: NavBackStackEntry ->
        HomeReOrderScreen()
      }

  /**
   * The loan creation form gets no id from the route, so it always starts without a preselected
   * person or group.
   */
  internal val addLoanDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { _: NavBackStackEntry ->
        AddLoanScreen()
      }

  /**
   * Decodes the entry as PersonProfile and forwards only personId, so any other fields on that
   * route class are dropped here.
   */
  internal val personProfileDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { backStackEntry: NavBackStackEntry ->
        val args: financemanagerScreens.PersonProfile =
            backStackEntry.toRoute<financemanagerScreens.PersonProfile>()
        PersonProfileScreen(args.personId)
      }

  /**
   * Decodes the entry as GroupProfile and passes groupId on. As with the person profile, the
   * destination must be registered with that route type for the decode to match.
   */
  internal val groupProfileDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { backStackEntry: NavBackStackEntry ->
        val args: financemanagerScreens.GroupProfile =
            backStackEntry.toRoute<financemanagerScreens.GroupProfile>()
        GroupProfileScreen(args.groupId)
      }

  /**
   * Uses the entry's initialTab from the Entities route, so the tab the screen opens on is chosen
   * by whoever navigates here, not fixed in this lambda.
   */
  internal val entitiesDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
      { entry: NavBackStackEntry ->
        val args: financemanagerScreens.Entities = entry.toRoute<financemanagerScreens.Entities>()
        EntitiesScreen(args.initialTab)
      }
}
