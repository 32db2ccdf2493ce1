/*
 * Shows one budget: a header with its name, spent amount, limit and progress bar, then one row per
 * transaction, with a top bar to close or edit the budget and a button to add a transaction.
 * BudgetDetailScreen collects the ViewModel's state and passes it, together with the ViewModel's
 * navigation methods, into BudgetDetailsScaffoldView. That view only draws and forwards clicks, so
 * previews can run it on sample data such as the rows getTransactionItems builds.
 */
package com.fenraro.financemanager.feature.budget.details

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.ui.components.TransactionItem
import com.fenraro.financemanager.core.domain.usecase.budget.BudgetUiModel
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.model.TransactionUiItem
import com.fenraro.financemanager.feature.budget.list.BudgetItem
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import com.obnotia.designsystem.utils.AppPreviewsLightAndDarkMode
import org.koin.compose.viewmodel.koinViewModel
import com.fenraro.financemanager.feature.budget.details.ComposableSingletonsBudgetDetailScreenKt as Singletons

@Composable
fun BudgetDetailScreen(viewModel: BudgetDetailViewModel = koinViewModel()) {
    // collectAsState redraws on every emission, and its first value is the flow's initial null.
    val budget by viewModel.state.collectAsState()
    // While the budget is null, nothing at all is drawn, not even the top bar. That happens before
    // the first list arrives, or when no budget has the route's id.
    budget?.let {
        BudgetDetailsScaffoldView(
            budgetData = it,
            onBudgetSettingsClicked = viewModel::openBudgetSettings,
            onAddTransactionClicked = viewModel::addTransaction,
            onTransactionClick = viewModel::openTransaction,
            onCloseClicked = viewModel::closePage,
        )
    }
}

/**
 * The budget's name, limit, spent and progress, then its transactions. Edit opens the budget form,
 * the FAB a new transaction, a row that transaction.
 */
@Composable
fun BudgetDetailsScaffoldView(
    budgetData: BudgetUiModel,
    onBudgetSettingsClicked: () -> Unit,
    onAddTransactionClicked: () -> Unit,
    onTransactionClick: (String) -> Unit,
    onCloseClicked: () -> Unit = {},
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = Singletons.budgetsTitleLambda,
                navigationIcon = { IconButton(onClick = onCloseClicked, content = Singletons.closeIconLambda) },
                actions = { IconButton(onClick = onBudgetSettingsClicked, content = Singletons.editIconLambda) },
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = onAddTransactionClicked, content = Singletons.addIconLambda)
        },
    ) { innerPadding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // The header is a single lazy item, so it scrolls away with the transaction rows
            // instead of staying fixed at the top.
            item {
                Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                    Text(budgetData.name, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                    // Reuses the list screen's BudgetItem, so both screens show spent, limit, bar
                    // and percent the same way.
                    BudgetItem(
                        budgetData.progressBarColor,
                        budgetData.amount,
                        budgetData.transactionAmount,
                        Modifier.fillMaxWidth(),
                        budgetData.percent,
                    )
                }
            }
            // A null transaction list gives no rows. Transaction ids are the lazy keys, so they
            // must be unique within the list. A tap passes that same id to onTransactionClick,
            // which opens the transaction form.
            items(budgetData.transactions.orEmpty(), key = { it.id }) { transaction ->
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
                    modifier = Modifier.clickable { onTransactionClick(transaction.id) },
                )
            }
            item(content = Singletons.spacerItemLambda)
        }
    }
}

/**
 * Sample expense rows for previews.
 */
fun getTransactionItems(): List<TransactionUiItem> = List(3) { index ->
    TransactionUiItem(
        id = index.toString(),
        category = "Groceries",
        accountSource = "Cash",
        iconName = "shopping_cart",
        colorCode = "#4CAF50",
        amount = Amount(10.0 * (index + 1), "$%.2f".format(10.0 * (index + 1))),
        date = "15/11/2023",
        note = "",
        type = TransactionType.EXPENSE,
        status = null,
    )
}

/**
 * Renders a fixed lambda from the file's singleton holder in both light and dark mode.
 */
@AppPreviewsLightAndDarkMode
@Composable
private fun BudgetDetailsPreview() {
    ObnoTiaPreviewTheme(0.dp, content = Singletons.previewLambda)
}
