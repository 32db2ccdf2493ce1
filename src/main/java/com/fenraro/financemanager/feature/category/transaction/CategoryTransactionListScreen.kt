package com.fenraro.financemanager.feature.category.transaction

import android.graphics.Color
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.ui.components.PieChartUiData
import com.fenraro.financemanager.core.designsystem.ui.components.PieChartView
import com.fenraro.financemanager.core.designsystem.ui.components.financemanagerTopAppBar
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.CategoryTransaction
import com.fenraro.financemanager.core.model.CategoryTransactionState
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.PieChartData
import com.fenraro.financemanager.core.model.isExpense
import com.fenraro.financemanager.feature.category.R
import com.fenraro.financemanager.feature.category.list.getRandomCategoryData
import org.koin.compose.viewmodel.koinViewModel
import com.fenraro.financemanager.feature.category.transaction.ComposableSingletonsCategoryTransactionListScreenKt as Singletons

@Composable
fun CategoryTransactionTabScreen(
    showBackNavigationIcon: Boolean = false,
    viewModel: CategoryTransactionListViewModel = koinViewModel(),
) {
    val state by viewModel.state.collectAsState()
    CategoryTransactionTabScreenContent(showBackNavigationIcon, state, viewModel::processAction)
}

/**
 * The filter row, a pie chart of the shown type (a tap switches expense/income) and one row per
 * category with its amount and percent; a row opens that category.
 */
@Composable
fun CategoryTransactionTabScreenContent(
    showBackNavigationIcon: Boolean,
    state: CategoryTransactionState,
    onAction: (CategoryTransactionAction) -> Unit,
) {
    Scaffold(
        topBar = {
            financemanagerTopAppBar(
                title = stringResource(R.string.categories),
                navigationIcon = if (showBackNavigationIcon) Icons.AutoMirrored.Filled.ArrowBack else null,
                navigationBackClick = { onAction(CategoryTransactionAction.ClosePage) },
                actions = {
                    IconButton(
                        onClick = { onAction(CategoryTransactionAction.OpenCategoryList) },
                        content = Singletons.editIcon,
                    )
                },
            )
        },
    ) { innerPadding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            item(content = Singletons.filterItem)
            item {
                val chartSizePx = with(LocalDensity.current) { 180.dp.roundToPx() }
                val typeText = stringResource(if (state.categoryType.isExpense()) R.string.expense else R.string.income)
                val otherTypeText = stringResource(if (state.categoryType.isExpense()) R.string.income else R.string.expense)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onAction(CategoryTransactionAction.SwitchCategoryType) }
                        .padding(vertical = 8.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    PieChartView(
                        text = typeText + "\n" + state.totalAmount.amountString.orEmpty(),
                        items = state.pieChartData.map { PieChartUiData(it.name, it.value, Color.parseColor(it.color)) },
                        weight = chartSizePx,
                        showTotalValue = true,
                        size = chartSizePx,
                    )
                }
                Text(
                    text = stringResource(R.string.tap_chart_to_switch_to) + otherTypeText,
                    modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                    textAlign = TextAlign.Center,
                )
            }
            if (state.categoryTransactions.isEmpty()) {
                item(content = Singletons.noTransactionsItem)
            }
            items(state.categoryTransactions, key = { it.category.id }) { item ->
                CategoryTransactionItem(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onAction(CategoryTransactionAction.OpenCategoryDetails(item.category.id)) }
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    name = item.category.name,
                    icon = item.category.storedIcon.name,
                    backgroundColor = item.category.storedIcon.backgroundColor,
                    amount = item.amount.amountString.orEmpty(),
                    percentage = item.percent,
                )
            }
        }
    }
}

/**
 * A sample breakdown of three expense categories, for previews.
 */
val sampleCategoryTransactionState: CategoryTransactionState = getRandomCategoryData(3).let { categories ->
    val percents = listOf(60f, 30f, 10f)
    CategoryTransactionState(
        categoryType = CategoryType.EXPENSE,
        categoryTransactions = categories.mapIndexed { index, category ->
            CategoryTransaction(category, percents[index], Amount(percents[index] * 10.0, "$${percents[index] * 10}"))
        },
        totalAmount = Amount(1000.0, "$1000.0"),
        pieChartData = categories.mapIndexed { index, category ->
            PieChartData(category.name, percents[index], category.storedIcon.backgroundColor)
        },
    )
}
