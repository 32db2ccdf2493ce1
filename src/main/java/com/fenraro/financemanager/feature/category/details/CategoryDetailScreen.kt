/*
 * Shows one category's details. CategoryDetailScreen collects the view model's state and, once
 * that state is non-null, hands it to CategoryDetailsContent. The content composable keeps no
 * state: the close and edit buttons, the FAB and each transaction row each become a
 * CategoryDetailAction passed to onAction, which the screen wires to the view model's
 * processAction. The list is a header row for the category, then one row per transaction, then a
 * trailing item.
 */
package com.fenraro.financemanager.feature.category.details

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.ui.components.TransactionItem
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.model.TransactionUiItem
import com.fenraro.financemanager.feature.category.transaction.CategoryTransactionItem
import org.koin.compose.viewmodel.koinViewModel
import com.fenraro.financemanager.feature.category.details.ComposableSingletonsCategoryDetailScreenKt as Singletons

/**
 * The view model comes from Koin by default, so callers normally pass nothing; a test can supply
 * its own.
 */
@Composable
fun CategoryDetailScreen(viewModel: CategoryDetailViewModel = koinViewModel()) {
    val state by viewModel.state.collectAsState()
    // While state is null nothing is composed, so the screen stays blank until the category has
    // been found.
    state?.let { CategoryDetailsContent(it, viewModel::processAction) }
}

/**
 * The category header with its total and percent, then its transactions. Edit opens the category
 * form, the FAB a new transaction.
 */
@Composable
fun CategoryDetailsContent(
    categoryDetailsState: CategoryDetailsState,
    onAction: (CategoryDetailAction) -> Unit,
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = Singletons.emptyTitle,
                navigationIcon = {
                    IconButton(onClick = { onAction(CategoryDetailAction.ClosePage) }, content = Singletons.closeIcon)
                },
                actions = {
                    IconButton(onClick = { onAction(CategoryDetailAction.EditCategory) }, content = Singletons.editIcon)
                },
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = { onAction(CategoryDetailAction.AddTransaction) }, content = Singletons.addIcon)
        },
    ) { innerPadding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // The header is an ordinary lazy item, so it scrolls away with the transactions
            // instead of staying pinned.
            item {
                val categoryTransaction = categoryDetailsState.categoryTransaction
                // The header uses the category's stored icon name and colour. A null formatted
                // amount shows as empty text.
                CategoryTransactionItem(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    name = categoryTransaction.category.name,
                    icon = categoryTransaction.category.storedIcon.name,
                    backgroundColor = categoryTransaction.category.storedIcon.backgroundColor,
                    amount = categoryTransaction.amount.amountString.orEmpty(),
                    percentage = categoryTransaction.percent,
                )
            }
            // Rows are keyed by transaction id, so ids must be unique, because Compose rejects
            // duplicate keys in a lazy list. A tap sends that row's id in OpenTransaction.
            items(categoryDetailsState.transactions, key = { it.id }) { transaction ->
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
                    modifier = Modifier.clickable { onAction(CategoryDetailAction.OpenTransaction(transaction.id)) },
                )
            }
            // This item comes after the rows, so it is the last list item whatever the number of
            // transactions.
            item(content = Singletons.bottomSpacerItem)
        }
    }
}

/**
 * A sample expense row for previews.
 */
fun getTransactionItem(id: String): TransactionUiItem = TransactionUiItem(
    id = id,
    category = "Utilities",
    accountSource = "Card-xxx",
    iconName = "account_balance",
    colorCode = "#A65A56",
    amount = Amount(300.0, "$300.00"),
    date = "15/11/2023",
    note = "Sample note",
    type = TransactionType.EXPENSE,
    status = null,
)
