/*
 * Draws the budget list page, plus the budget progress rows that the detail page and the dashboard
 * also use. BudgetListScreen collects BudgetListViewModel's state and hands it, with
 * processAction, to BudgetListScreenContent, which turns every click into a BudgetListAction.
 * BudgetItem and DashBoardBudgetItem both map a 0-100 percent to a bar clamped at full, drawn in a
 * color resource. The first takes Amount values and the second takes ready-made text.
 * getRandomBudgetUiModel and the private previews push sample data through the same content
 * function.
 */
package com.fenraro.financemanager.feature.budget.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.components.EmptyItem
import com.fenraro.financemanager.core.designsystem.ui.components.financemanagerTopAppBar
import com.fenraro.financemanager.core.designsystem.ui.utils.itemSpecModifier
import com.fenraro.financemanager.core.domain.usecase.budget.BudgetUiModel
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.BudgetPeriodType
import com.fenraro.financemanager.feature.budget.R
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import com.obnotia.designsystem.utils.AppPreviewsLightAndDarkMode
import org.koin.compose.viewmodel.koinViewModel
import kotlin.math.roundToInt
import com.fenraro.financemanager.core.common.R as CommonR
import com.fenraro.financemanager.core.designsystem.R as DesignSystemR
import com.fenraro.financemanager.feature.budget.list.ComposableSingletonsBudgetListScreenKt as Singletons

@Composable
fun BudgetListScreen(viewModel: BudgetListViewModel = koinViewModel()) {
    // Starts as the ViewModel's loading state, so the spinner shows until the first list arrives.
    val state by viewModel.state.collectAsState()
    // Every click travels back as an action through this one callback, rather than through a
    // separate lambda per button.
    BudgetListScreenContent(state, viewModel::processAction)
}

/**
 * A spinner while loading, the empty state when there is no budget, otherwise one row per budget
 * (its name over its progress) that opens the budget. The FAB creates one.
 */
@Composable
fun BudgetListScreenContent(
    state: BudgetState,
    onAction: (BudgetListAction) -> Unit,
) {
    Scaffold(
        topBar = {
            financemanagerTopAppBar(
                title = stringResource(R.string.budgets),
                navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
                navigationBackClick = { onAction(BudgetListAction.ClosePage) },
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = { onAction(BudgetListAction.OpenBudgetCreate) }, content = Singletons.addIcon)
        },
    ) { innerPadding ->
        Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // The branches are checked in order, so loading wins over an empty list: a loading
            // state with no budgets shows the spinner, not the empty message.
            when {
                state.isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                // Reached only once loading has ended with zero budgets.
                state.budgets.isEmpty() -> EmptyItem(
                    stringResource(R.string.no_budget_available),
                    DesignSystemR.drawable.ic_no_budgets,
                    Modifier.fillMaxWidth().padding(top = 32.dp),
                )
                else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Budget ids key the rows, so they must be unique. A tap sends EditBudget with
                    // that id, and the ViewModel turns it into the details route.
                    items(state.budgets, key = { it.id }) { budget ->
                        Column(
                            modifier = Modifier
                                .clickable { onAction(BudgetListAction.EditBudget(budget.id)) }
                                .then(itemSpecModifier),
                        ) {
                            Text(budget.name, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyLarge)
                            BudgetItem(
                                budget.progressBarColor,
                                budget.amount,
                                budget.transactionAmount,
                                Modifier.fillMaxWidth(),
                                budget.percent,
                            )
                        }
                    }
                    // Ends the list with a blank band 72dp tall.
                    item(content = Singletons.bottomSpacerItem)
                }
            }
        }
    }
}

/**
 * What was spent against the limit, a bar of the percent spent (0-100, full past 100) in
 * progressBarColor, and the percent itself.
 */
@Composable
fun BudgetItem(
    progressBarColor: Int,
    amount: Amount,
    transactionAmount: Amount,
    modifier: Modifier = Modifier,
    percent: Float,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the spent amount all the remaining width, which pushes the limit
            // text to the right edge. A null amountString shows as empty text.
            Text(
                text = transactionAmount.amountString.orEmpty(),
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyLarge,
            )
            Text(
                text = amount.amountString.orEmpty(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Dividing by 100 and clamping maps 78.8 to 0.788, 150 to a full bar, and any negative
            // value to an empty bar.
            LinearProgressIndicator(
                progress = { (percent / 100f).coerceIn(0f, 1f) },
                modifier = Modifier.weight(1f),
                color = colorResource(progressBarColor),
            )
            // Rounded to the nearest whole number but not clamped: 78.8 reads 79%, and 150 still
            // reads 150% under a full bar.
            Text(
                text = "${percent.roundToInt()}%",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * The dashboard's budget row: the name, the bar of the percent spent, and spent against limit as
 * ready-made text.
 */
@Composable
fun DashBoardBudgetItem(
    name: String,
    progressBarColor: Int,
    amount: String,
    transactionAmount: String,
    modifier: Modifier = Modifier,
    percent: Float,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = name,
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyLarge,
            )
            // Shows both strings exactly as given, for example "$78.00 / $100.00" for a spent of
            // $78.00 against a limit of $100.00.
            Text(
                text = "$transactionAmount / $amount",
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // Clamped the same way as in BudgetItem, but the bar spans the full width and has no
        // percent text.
        LinearProgressIndicator(
            progress = { (percent / 100f).coerceIn(0f, 1f) },
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(progressBarColor),
        )
    }
}

/**
 * count sample monthly budgets for previews, spent rising by a tenth of the limit each.
 */
fun getRandomBudgetUiModel(count: Int): List<BudgetUiModel> = List(count) { index ->
    val spent = 10.0 * (index + 1)
    // The limit is always 100, so percent equals spent: index 4 gives 50 and 50%. The color turns
    // red only once spent passes 100, which first happens at index 10 (110), so up to ten samples
    // are all green. A count of 0 gives an empty list, and a negative count makes List throw.
    // "$%.2f" is formatted with the default locale.
    BudgetUiModel(
        id = index.toString(),
        name = "Budget $index",
        progressBarColor = if (spent > 100.0) CommonR.color.red_500 else CommonR.color.green_500,
        amount = Amount(100.0, "$100.00"),
        transactionAmount = Amount(spent, "$%.2f".format(spent)),
        percent = spent.toFloat(),
        interval = BudgetPeriodType.MONTHLY,
        isPercentage = false,
        percentageValue = 0.0,
    )
}

/**
 * Each preview renders a fixed lambda from the singleton holder in both light and dark mode.
 */
@AppPreviewsLightAndDarkMode
@Composable
private fun BudgetItemPreview() {
    ObnoTiaPreviewTheme(content = Singletons.budgetItemPreview)
}

@AppPreviewsLightAndDarkMode
@Composable
private fun DashBoardBudgetItemPreview() {
    ObnoTiaPreviewTheme(content = Singletons.dashBoardBudgetItemPreview)
}

@AppPreviewsLightAndDarkMode
@Composable
private fun BudgetListLoadingPreview() {
    ObnoTiaPreviewTheme(content = Singletons.loadingPreview)
}

@AppPreviewsLightAndDarkMode
@Composable
private fun BudgetListEmptyPreview() {
    ObnoTiaPreviewTheme(content = Singletons.emptyListPreview)
}

@AppPreviewsLightAndDarkMode
@Composable
private fun BudgetListPreview() {
    ObnoTiaPreviewTheme(content = Singletons.filledListPreview)
}
