/*
 * Collects DashboardViewModel's state and draws a lazy list of widgets, one block per id in
 * state.widgets. Each block shows a title and the body chosen by DashboardWidget. A final button
 * leads to the re-order page. Only some ids map to a "View All" route. The screen keeps no state
 * of its own: taps go back to the view model as navigate or switchCategoryType calls, and amounts
 * arrive already formatted as strings.
 */
package com.fenraro.financemanager.feature.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.components.DashboardWidgetTitle
import com.fenraro.financemanager.core.designsystem.components.EmptyItem
import com.fenraro.financemanager.core.designsystem.components.OverallStatusOverview
import com.fenraro.financemanager.core.designsystem.ui.components.AppCardView
import com.fenraro.financemanager.core.designsystem.ui.components.TransactionItem
import com.fenraro.financemanager.core.designsystem.ui.components.financemanagerTopAppBar
import com.fenraro.financemanager.core.designsystem.ui.utils.itemSpecModifier
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import com.fenraro.financemanager.feature.account.selection.AccountItem
import com.fenraro.financemanager.feature.budget.list.DashBoardBudgetItem
import com.fenraro.financemanager.feature.dashboard.reorder.HomeReOrderViewModel
import org.koin.compose.viewmodel.koinViewModel
import com.fenraro.financemanager.core.designsystem.R as DesignSystemR
import com.fenraro.financemanager.feature.budget.R as BudgetR

/**
 * The Home dashboard: one block per widget id, in the saved order, each under its title; "View
 * All" opens the matching page. A button at the end opens the widget re-order page.
 */
@Composable
fun DashboardScreen(viewModel: DashboardViewModel = koinViewModel()) {
    // collectAsState recomposes on each new DashboardState; each collector in the view model
    // updates its own part of that state.
    val state by viewModel.state.collectAsState()
    Column(modifier = Modifier.fillMaxSize()) {
        financemanagerTopAppBar(title = stringResource(R.string.home))
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Widget ids are the item keys, so the list must not hold the same id twice;
            // LazyColumn rejects duplicate keys. Ids such as "total_balance" and "summary" map to
            // no route.
            items(state.widgets, key = { it }) { widget ->
                val route = when (widget) {
                    "reminders_summary" -> financemanagerScreens.ReminderScreen
                    "loans_summary" -> financemanagerScreens.Loans
                    "account_item" -> financemanagerScreens.AccountList
                    "category_item" -> financemanagerScreens.CategoryTransaction
                    "transaction" -> financemanagerScreens.TransactionList
                    "analysis_item" -> financemanagerScreens.AnalysisScreen
                    "budget_item" -> financemanagerScreens.BudgetList
                    else -> null
                }
                // Each widget sits in its own padded column, so its title and body stay 8.dp apart
                // while widgets are separated by the vertical padding.
                Column(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // onViewAllClick is null for ids with no route, and otherwise a lambda that
                    // navigates to that route.
                    DashboardWidgetTitle(
                        title = HomeReOrderViewModel.getWidgetName(widget),
                        onViewAllClick = route?.let { { viewModel.navigate(it) } },
                    )
                    // The chart click is switchCategoryType, which flips the breakdown between
                    // expenses and income.
                    DashboardWidget(widget, state, viewModel::switchCategoryType)
                }
            }
            // The re-order button is its own item after all widgets, so it stays last whatever
            // order is saved.
            item {
                TextButton(
                    onClick = { viewModel.navigate(financemanagerScreens.HomeReOrderScreen) },
                    modifier = Modifier.padding(16.dp),
                ) {
                    Text("Home Screen Re-Order")
                }
            }
        }
    }
}

/**
 * Draws one widget's body from the shared state; an id not matched below draws nothing, leaving
 * only its title.
 */
@Composable
private fun DashboardWidget(widget: String, state: DashboardState, onChartClick: () -> Unit) {
    when (widget) {
        "total_balance" -> AppCardView(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(stringResource(R.string.balance), style = MaterialTheme.typography.bodyMedium)
                Text(state.totalBalance, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
                // One line per other balance, under the main total.
                state.otherBalances.forEach { Text(it, style = MaterialTheme.typography.bodyMedium) }
            }
        }
        "summary" -> AppCardView(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(state.transactionPeriod, style = MaterialTheme.typography.bodySmall)
                val flow = state.expenseFlowState
                // The compact form writes the three figures on one line, e.g. "900 = 1000 - 100";
                // otherwise the full overview component draws them.
                if (state.isCompactSummary) {
                    Text("${flow.balance} = ${flow.income} - ${flow.expense}", style = MaterialTheme.typography.bodyLarge)
                } else {
                    OverallStatusOverview(balance = flow.balance, income = flow.income, expense = flow.expense)
                }
                // The other currencies' own totals, one line each.
                state.currencyStatsList.filter { it.currencyCode != state.selectedCurrencyCode }.forEach {
                    // Each line reads like "EUR: 50 = 80 - 30", using that currency's own
                    // formatted values.
                    Text("${it.currencyCode}: ${it.balance} = ${it.income} - ${it.expense}", style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        "reminders_summary" -> state.activeReminders.forEach { reminder ->
            Row(modifier = Modifier.fillMaxWidth()) {
                // Up to three enabled reminders, soonest first, as prepared by updateReminders; an
                // empty list draws nothing under the title.
                Text(reminder.description, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
                Text(reminder.nextTriggerTimeText, style = MaterialTheme.typography.bodySmall)
            }
        }
        "loans_summary" -> {
            Row(modifier = Modifier.fillMaxWidth()) {
                // The three amounts share the row equally through weight(1f); Net is lent minus
                // borrowed and can be negative.
                LabelledAmount("Lent", state.totalLent, Modifier.weight(1f))
                LabelledAmount("Borrowed", state.totalBorrowed, Modifier.weight(1f))
                LabelledAmount("Net", state.netLoan, Modifier.weight(1f))
            }
            (state.topBorrowers + state.topLenders).forEach { person ->
                Row(modifier = Modifier.fillMaxWidth()) {
                    // Borrowers come before lenders, each group holding at most three people
                    // sorted by amount, largest first, and every amount is shown as a positive
                    // string.
                    Text(person.personName, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
                    Text(person.amountStr, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
        "account_item" -> state.accounts.forEach { AccountItem(account = it, modifier = itemSpecModifier) }
        "category_item" -> CategoryAmountView(categoryTransactionState = state.categoryTransactionState, onChartClick = onChartClick)
        "transaction" -> if (state.transactions.isEmpty()) {
            // With no transactions in the filtered period, a single empty-state row replaces the
            // list.
            EmptyItem(stringResource(R.string.no_transactions_available), DesignSystemR.drawable.ic_no_transaction, Modifier.fillMaxWidth())
        } else {
            // Every transaction row gets the same wallet drawable name.
            state.transactions.forEach { transaction ->
                TransactionItem(
                    category = transaction.category,
                    accountSource = transaction.accountSource,
                    iconName = transaction.iconName,
                    colorCode = transaction.colorCode,
                    amount = transaction.amount,
                    date = transaction.date,
                    note = transaction.note,
                    status = transaction.colorCode,
                    drawable = "account_balance_wallet",
                )
            }
        }
        "analysis_item" -> DashboardAnalysisView(state.chartData)
        "budget_item" -> if (state.budgets.isEmpty()) {
            // With no budgets, a single empty-state row is shown instead of any budget item.
            EmptyItem(stringResource(BudgetR.string.no_budget_available_short), DesignSystemR.drawable.ic_no_budgets, Modifier.fillMaxWidth())
        } else {
            state.budgets.forEach { budget ->
                DashBoardBudgetItem(
                    name = budget.name,
                    progressBarColor = budget.progressBarColor,
                    amount = budget.amount.amountString.orEmpty(),
                    transactionAmount = budget.transactionAmount.amountString.orEmpty(),
                    modifier = Modifier.fillMaxWidth(),
                    percent = budget.percent,
                )
            }
        }
    }
}

/**
 * A small label above a semi-bold amount; the caller's weight modifier splits the loans row into
 * equal thirds.
 */
@Composable
private fun LabelledAmount(label: String, amount: String, modifier: Modifier) {
    Column(modifier = modifier) {
        Text(label, style = MaterialTheme.typography.bodySmall)
        Text(amount, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyLarge)
    }
}
