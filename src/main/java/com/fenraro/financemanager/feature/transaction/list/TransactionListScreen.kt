/*
 * Renders the transaction list screen from the list view model's state and sends every user action
 * back to it. The view model's StateFlow is collected into Compose state and handed to
 * TransactionListScreenContent together with processAction as the single action sink. The content
 * wraps the list in a Scaffold with the top bar and the add menu, and shows the FAB guide dialog
 * while the state asks for it. The list overload of TransactionListScreen takes only state and a
 * callback, so it can run without a view model. The add menu keeps its own open flag locally
 * rather than in the view model.
 */
package com.fenraro.financemanager.feature.transaction.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.rounded.SwapHoriz
import androidx.compose.material3.AssistChip
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.common.utils.getAmountTextColor
import com.fenraro.financemanager.core.designsystem.ui.components.FabInteractionGuideDialog
import com.fenraro.financemanager.core.designsystem.ui.components.TransactionItem
import com.fenraro.financemanager.core.designsystem.ui.components.financemanagerTopAppBar
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.TransactionGroup
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.model.TransactionUiItem
import com.fenraro.financemanager.feature.transaction.R
import org.koin.compose.viewmodel.koinViewModel
import com.fenraro.financemanager.feature.transaction.list.ComposableSingletonsTransactionListScreenKt as Singletons

/**
 * Collecting the StateFlow with collectAsState makes each new state recompose the content; the
 * view model itself is never passed further down.
 */
@Composable
fun TransactionListScreen(
    showBackNavigationIcon: Boolean = false,
    viewModel: TransactionListViewModel = koinViewModel(),
) {
    val state by viewModel.state.collectAsState()
    TransactionListScreenContent(showBackNavigationIcon, state, viewModel::processAction)
}

/**
 * The list itself: the filter row, the net total with the balances of the other currencies, then
 * each group's header, rows and divider, or the empty state.
 */
@Composable
fun TransactionListScreen(
    state: TransactionListState,
    modifier: Modifier = Modifier,
    onAction: (TransactionListAction) -> Unit = {},
) {
    LazyColumn(modifier = modifier) {
        // The filter row is a fixed content lambda that takes nothing from state, so it draws the
        // same way on every recomposition.
        item(content = Singletons.filterItem)
        item {
            // The currency code takes all the remaining width, which pushes the net total to the
            // end of the row.
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(state.selectedCurrencyCode, modifier = Modifier.weight(1f), style = MaterialTheme.typography.labelMedium)
                Text(state.netTotal, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            }
        }
        // The row of other-currency balances is left out entirely when there are none, so the
        // first group header follows the net total directly.
        if (state.otherBalances.isNotEmpty()) {
            item {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Every chip sends the same OpenCurrencyManager action, whichever balance was
                    // tapped.
                    state.otherBalances.forEach { balance ->
                        AssistChip(onClick = { onAction(TransactionListAction.OpenCurrencyManager) }, label = { Text(balance) })
                    }
                    // The swap button sits after the chips and is shown only when there are other
                    // balances.
                    IconButton(onClick = { onAction(TransactionListAction.SwitchToPreviousCurrency) }) {
                        Icon(Icons.Rounded.SwapHoriz, contentDescription = null)
                    }
                }
            }
        }
        // Each entry is drawn according to its kind, so the order of headers, rows and dividers is
        // exactly the order the state lists them in.
        items(state.transactionListItem) { item ->
            when (item) {
                is TransactionListItem.HeaderItem -> Row(
                    modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 12.dp),
                ) {
                    // The header's amountTextColor is a color resource id, resolved through
                    // colorResource.
                    Text(item.date, modifier = Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                    Text(item.totalAmount, color = colorResource(item.amountTextColor))
                }
                is TransactionListItem.TransactionItem -> {
                    // TransactionListItem.TransactionItem carries its transaction in the property
                    // named date, so this date is the whole transaction, not a date string.
                    val transaction = item.date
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
                        modifier = Modifier.clickable {
                            // Tapping a row passes both the id and the type, so the edit screen
                            // opens in the right mode without looking the transaction up first.
                            onAction(TransactionListAction.OpenEdiTransaction(transaction.id, transaction.type))
                        },
                    )
                }
                // Divider is matched without is, as a single object instance.
                TransactionListItem.Divider -> HorizontalDivider()
            }
        }
        // The empty state comes after the filter and total rows, so those stay visible when there
        // are no transactions.
        if (state.transactionListItem.isEmpty()) {
            item(content = Singletons.emptyItem)
        }
    }
}

/**
 * The FAB guide dialog is drawn in front of the Scaffold while state.showFabGuide is true.
 * Dismissing it only sends DismissFabGuide, so it stays up until the view model clears the flag.
 */
@Composable
fun TransactionListScreenContent(
    showBackNavigationIcon: Boolean,
    state: TransactionListState,
    onAction: (TransactionListAction) -> Unit,
) {
    if (state.showFabGuide) {
        FabInteractionGuideDialog(onDismiss = { onAction(TransactionListAction.DismissFabGuide) })
    }
    Scaffold(
        topBar = {
            financemanagerTopAppBar(
                title = stringResource(R.string.transaction),
                navigationIcon = if (showBackNavigationIcon) Icons.AutoMirrored.Filled.ArrowBack else null,
                navigationBackClick = { onAction(TransactionListAction.ClosePage) },
            )
        },
        floatingActionButton = { AddTransactionMenu(onAction) },
    ) { innerPadding ->
        TransactionListScreen(state, Modifier.fillMaxSize().padding(innerPadding), onAction)
    }
}

/**
 * The add button opens a menu: a loan, or a transfer, income or expense.
 */
@Composable
private fun AddTransactionMenu(onAction: (TransactionListAction) -> Unit) {
    // The open flag is remembered locally, so it is lost when the screen leaves composition and
    // the menu then comes back closed.
    var expanded by remember { mutableStateOf(false) }
    Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(12.dp)) {
        if (expanded) {
            // The entries stack top-down above the main button, so loan is furthest from it and
            // expense sits right above it.
            val entries = listOf(
                Triple(Singletons.loanLabel, Singletons.lentBorrowIcon, TransactionListAction.OpenAddLoan),
                Triple(
                    Singletons.transferLabel,
                    Singletons.transferIcon,
                    TransactionListAction.OpenCreateTransactionWithMode(TransactionType.TRANSFER.name),
                ),
                Triple(
                    Singletons.incomeLabel,
                    Singletons.incomeIcon,
                    TransactionListAction.OpenCreateTransactionWithMode(TransactionType.INCOME.name),
                ),
                Triple(
                    Singletons.expenseLabel,
                    Singletons.expenseIcon,
                    TransactionListAction.OpenCreateTransactionWithMode(TransactionType.EXPENSE.name),
                ),
            )
            // Each entry closes the menu before dispatching its action, so the menu does not stay
            // open behind the screen it navigates to.
            entries.forEach { (label, icon, action) ->
                val onClick = {
                    expanded = false
                    onAction(action)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The label surface and the small button share one handler, so a tap on either
                    // does the same thing.
                    Surface(onClick = onClick, shape = MaterialTheme.shapes.small, tonalElevation = 2.dp, content = label)
                    SmallFloatingActionButton(onClick = onClick, content = icon)
                }
            }
        }
        // Every press toggles the menu and also sends FabClicked, on opening as well as on
        // closing.
        ExtendedFloatingActionButton(
            text = { Text(stringResource(R.string.add_transaction)) },
            icon = { Icon(Icons.Default.Add, contentDescription = null) },
            onClick = {
                expanded = !expanded
                onAction(TransactionListAction.FabClicked)
            },
        )
    }
}

/**
 * Preview groups: today's and yesterday's transactions.
 */
val DUMMY_DATA: List<TransactionGroup> = listOf(
    TransactionGroup(
        date = "Today",
        amountTextColor = getAmountTextColor(-300.0),
        transactions = listOf(
            TransactionUiItem(
                "1", "Utilities", "Card-xxx", "account_balance", "#A65A56",
                Amount(300.0, "300 ₹"), "15/11/2019", "Electricity", TransactionType.EXPENSE, null,
            ),
        ),
    ),
    TransactionGroup(
        date = "Yesterday",
        amountTextColor = getAmountTextColor(1000.0),
        transactions = listOf(
            TransactionUiItem(
                "2", "Salary", "Bank", "payments", "#4CAF50",
                Amount(1000.0, "1000 ₹"), "14/11/2019", "", TransactionType.INCOME, null,
            ),
        ),
    ),
)
