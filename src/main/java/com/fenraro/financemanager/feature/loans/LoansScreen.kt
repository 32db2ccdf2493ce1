/*
 * Builds the loans dashboard from one LoansViewModel state: a summary card, an optional chart, a
 * tab row and the list for the chosen tab, all in one LazyColumn. Remembered local flags decide
 * which add or edit dialog and whether the add menu is visible. The settle dialog and the error
 * snackbar are driven by fields of the view model state and are closed through view model calls.
 * User actions either change those local flags or go to view model methods, which do the saving
 * and navigation. Each dialog's flags are reset in the same callback that saves or dismisses, so
 * the dialog leaves composition after use.
 */
package com.fenraro.financemanager.feature.loans

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Handshake
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.Card
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fenraro.financemanager.core.designsystem.ui.components.financemanagerTopAppBar
import com.fenraro.financemanager.core.model.Group
import com.fenraro.financemanager.core.model.Person
import com.fenraro.financemanager.core.model.TransactionUiItem
import com.fenraro.financemanager.feature.loans.components.AddEditGroupDialog
import com.fenraro.financemanager.feature.loans.components.AddEditPersonDialog
import com.fenraro.financemanager.feature.loans.components.SettlePersonDialog
import com.patrykandpatrick.vico.compose.axis.horizontal.rememberBottomAxis
import com.patrykandpatrick.vico.compose.axis.vertical.rememberStartAxis
import com.patrykandpatrick.vico.compose.chart.Chart
import com.patrykandpatrick.vico.compose.chart.line.lineChart
import com.patrykandpatrick.vico.core.axis.formatter.AxisValueFormatter
import org.koin.compose.viewmodel.koinViewModel

/**
 * The loans tab: totals in the selected currency, the running lent/borrowed/net chart, and the
 * activity, people and groups lists. As a navigation destination of its own
 * ([isRootDestination]) it shows a back arrow.
 */
@Composable
fun LoansScreen(
    isRootDestination: Boolean = false,
    viewModel: LoansViewModel = koinViewModel()
) {
    // Collected with lifecycle awareness, so the flow is only collected while the screen is at
    // least started. Every field read below comes from this one state value.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Remembered so the same host, with its snackbar queue, survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    // Held as a MutableState object rather than a delegated var because the state itself is handed
    // to PlusOptionsTapHandler at the scrim, and it is toggled through .value elsewhere.
    val showPlusOptions = remember { mutableStateOf(false) }
    // Add flags and edit targets are kept apart. An add dialog opens through a flag, and an edit
    // dialog opens by setting the Person or Group to edit.
    var showAddPersonDialog by remember { mutableStateOf(false) }
    var showAddGroupDialog by remember { mutableStateOf(false) }
    var personToEdit by remember { mutableStateOf<Person?>(null) }
    var groupToEdit by remember { mutableStateOf<Group?>(null) }

    // Keyed on the error, so the effect restarts when the message changes and cancels any run
    // still in progress. showSnackbar suspends until the snackbar is dismissed or times out, so
    // clearError runs only after the message has been shown.
    LaunchedEffect(uiState.error) {
        uiState.error?.let { error ->
            snackbarHostState.showSnackbar(error)
            viewModel.clearError()
        }
    }

    // Opens for adding (flag set, personToEdit null) or for editing (personToEdit set). The dialog
    // leaves composition once both are cleared, so its remembered fields start afresh from the
    // next person passed in.
    if (showAddPersonDialog || personToEdit != null) {
        AddEditPersonDialog(
            person = personToEdit,
            onDismiss = { showAddPersonDialog = false; personToEdit = null },
            onSave = {
                viewModel.savePerson(it)
                showAddPersonDialog = false
                personToEdit = null
            }
        )
    }

    // Follows the same add/edit pattern as the person dialog. The checklist only offers people
    // present in personsWithBalance. onAddPerson saves through the view model and leaves this
    // dialog open.
    if (showAddGroupDialog || groupToEdit != null) {
        AddEditGroupDialog(
            group = groupToEdit,
            allPersons = uiState.personsWithBalance.map { it.person },
            onDismiss = { showAddGroupDialog = false; groupToEdit = null },
            onSave = {
                viewModel.saveGroup(it)
                showAddGroupDialog = false
                groupToEdit = null
            },
            onAddPerson = { viewModel.savePerson(it) }
        )
    }

    // Visible exactly while the view model holds a settle target, so closing depends on the view
    // model state and no local flag. Loss and Waive both call settleFromActivityDialog with amount
    // 0.0 and the isLoss or isWaive flag.
    uiState.settleDialogPerson?.let { person ->
        SettlePersonDialog(
            personName = person.name,
            netBalance = uiState.settleDialogNetBalance,
            accounts = uiState.accounts,
            initialAmount = uiState.settleDialogInitialAmount,
            onDismiss = { viewModel.dismissSettleDialog() },
            onConfirm = { amount, accountId -> viewModel.settleFromActivityDialog(amount, accountId) },
            onSettleAndAdjust = { accountId -> viewModel.settleFromActivityDialog(0.0, accountId, isLoss = true) },
            onRemoveRecords = { accountId -> viewModel.settleFromActivityDialog(0.0, accountId, isWaive = true) }
        )
    }

    // The back arrow is set only for a root destination, and the back click checks the same flag,
    // so navigateBack is not called from this bar otherwise.
    Scaffold(
        topBar = {
            financemanagerTopAppBar(
                title = "Loans",
                navigationIcon = if (isRootDestination) Icons.AutoMirrored.Filled.ArrowBack else null,
                navigationBackClick = { if (isRootDestination) viewModel.navigateBack() },
                actions = {
                    TextButton(onClick = { viewModel.openCurrencyManager() }) {
                        // The currency code button opens the currency manager. The swap icon next
                        // to it switches to the previous currency directly.
                        Text(uiState.selectedCurrencyCode)
                    }
                    IconButton(onClick = { viewModel.switchToPreviousCurrency() }) {
                        Icon(Icons.Default.SwapHoriz, contentDescription = "Previous Currency")
                    }
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        floatingActionButton = {
            FloatingActionButton(onClick = { showPlusOptions.value = !showPlusOptions.value }) {
                // The same button toggles the add menu and shows Close while the menu is open.
                Icon(
                    if (showPlusOptions.value) Icons.Default.Close else Icons.Default.Add,
                    contentDescription = "Add"
                )
            }
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The bottom content padding lets the last row scroll clear of the floating button.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 88.dp)
            ) {
                // The summary is always the first item. The chart item is added only when
                // chartEntryModel is non-null.
                item { LoansSummaryCard(uiState) }
                uiState.chartEntryModel?.let { model ->
                    item {
                        // The bottom axis maps each x value to a date by index. An x of 2.0 (or
                        // 2.7, which truncates to 2) shows chartDates[2]. An x past the end of the
                        // list, such as 7 with five dates, shows an empty label instead of
                        // throwing.
                        Chart(
                            chart = lineChart(),
                            model = model,
                            modifier = Modifier.fillMaxWidth().height(180.dp).padding(horizontal = 16.dp),
                            startAxis = rememberStartAxis(),
                            bottomAxis = rememberBottomAxis(
                                valueFormatter = AxisValueFormatter { value, _ ->
                                    uiState.chartDates.getOrNull(value.toInt()) ?: ""
                                }
                            )
                        )
                    }
                }
                item {
                    // selectedTabIndex uses the enum ordinal. This matches the tab position
                    // because the tabs are built from LoanTab.entries in declaration order. Each
                    // tab's label is the constant's name as written, for example ACTIVITY.
                    PrimaryTabRow(selectedTabIndex = uiState.selectedTab.ordinal) {
                        LoanTab.entries.forEach { tab ->
                            Tab(
                                selected = uiState.selectedTab == tab,
                                onClick = { viewModel.setTab(tab) },
                                text = { Text(tab.name) }
                            )
                        }
                    }
                }
                // Each tab adds one header item, then one row per entry in its own list. The sort
                // toggle and the action button differ per tab.
                when (uiState.selectedTab) {
                    LoanTab.ACTIVITY -> {
                        item {
                            ListHeader(
                                sortType = uiState.loansSortType,
                                onSort = { viewModel.toggleLoansSortType() },
                                actionLabel = "See all",
                                onAction = { viewModel.showAllLoansInTransactions() }
                            )
                        }
                        // Tapping a row opens that loan for editing. The settle icon asks the view
                        // model to open the settle dialog for that transaction id.
                        items(uiState.recentLoanTransactions) { item ->
                            LoanActivityRow(
                                item = item,
                                onClick = { viewModel.openEditLoan(item.id) },
                                onSettle = { viewModel.openSettleForTransaction(item.id) }
                            )
                        }
                    }
                    LoanTab.PEOPLE -> {
                        item {
                            // Manage calls openEntitiesScreen with 0 here and with 1 on the groups
                            // tab.
                            ListHeader(
                                sortType = uiState.personsSortType,
                                onSort = { viewModel.togglePersonsSortType() },
                                actionLabel = "Manage",
                                onAction = { viewModel.openEntitiesScreen(0) }
                            )
                        }
                        // Editing a person only sets personToEdit, which opens the person dialog
                        // above on the next composition.
                        items(uiState.personsWithBalance) { personWithBalance ->
                            PersonItem(personWithBalance, viewModel) {
                                personToEdit = personWithBalance.person
                            }
                        }
                    }
                    LoanTab.GROUPS -> {
                        item {
                            ListHeader(
                                sortType = uiState.groupsSortType,
                                onSort = { viewModel.toggleGroupsSortType() },
                                actionLabel = "Manage",
                                onAction = { viewModel.openEntitiesScreen(1) }
                            )
                        }
                        // Setting groupToEdit opens the group dialog above in the same way.
                        items(uiState.groupsWithBalance) { groupWithBalance ->
                            groupItem(groupWithBalance, viewModel) {
                                groupToEdit = groupWithBalance.group
                            }
                        }
                    }
                }
            }

            // Declared after the LazyColumn inside the same Box, so the scrim draws over the list
            // and gets taps first.
            if (showPlusOptions.value) {
                // A tap anywhere on the scrim closes the menu.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.3f))
                        .pointerInput(Unit, PlusOptionsTapHandler(showPlusOptions))
                ) {
                    // The 88dp bottom padding keeps the entries above the floating button (56dp and
                    // its 16dp margin), which would otherwise cover the last entry's label.
                    Column(
                        modifier = Modifier.align(Alignment.BottomEnd).padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 88.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.End
                    ) {
                        // Each option closes the menu before it acts, so the scrim is not left
                        // open behind a dialog.
                        PlusOption("Add Loan", R.drawable.ic_add_loan) {
                            showPlusOptions.value = false
                            viewModel.openAddLoan()
                        }
                        PlusOption("Add Person", R.drawable.ic_add_person) {
                            showPlusOptions.value = false
                            showAddPersonDialog = true
                        }
                        PlusOption("Add Group", R.drawable.ic_add_group) {
                            showPlusOptions.value = false
                            showAddGroupDialog = true
                        }
                    }
                }
            }
        }
    }
}

/**
 * Lays out five preformatted strings from the state. No number formatting or currency conversion
 * happens here.
 */
@Composable
private fun LoansSummaryCard(uiState: LoansDashboardState) {
    Card(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            SummaryLine("Total Lent", uiState.totalLentStr)
            SummaryLine("Total Borrowed", uiState.totalBorrowedStr)
            SummaryLine("Net Balance", uiState.netBalanceStr)
            SummaryLine("Interest Gain", uiState.totalInterestGainStr)
            SummaryLine("Losses", uiState.totalLossesStr)
        }
    }
}

@Composable
private fun SummaryLine(label: String, value: String) {
    // mergeDescendants makes accessibility services read the label and the value as one element.
    Row(
        modifier = Modifier.fillMaxWidth().semantics(mergeDescendants = true) {},
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(label, style = MaterialTheme.typography.bodyMedium)
        Text(value, style = MaterialTheme.typography.titleSmall)
    }
}

/**
 * The sort button shows the current sort type and calls onSort. Which type comes next is decided
 * by the caller's toggle method.
 */
@Composable
private fun ListHeader(
    sortType: ListSortType,
    onSort: () -> Unit,
    actionLabel: String,
    onAction: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        TextButton(onClick = onSort) {
            // The when is used as an expression, so it must cover every ListSortType value. A new
            // value needs a label here before the code compiles.
            Text(
                when (sortType) {
                    ListSortType.RECENT_ACTIVITY -> "Sort: Recent Activity"
                    ListSortType.HIGHEST_VALUE -> "Sort: Highest Value"
                    ListSortType.LOWEST_VALUE -> "Sort: Lowest Value"
                }
            )
        }
        TextButton(onClick = onAction) { Text(actionLabel) }
    }
}

@Composable
private fun LoanActivityRow(
    item: TransactionUiItem,
    onClick: () -> Unit,
    onSettle: () -> Unit
) {
    // The headline falls back to the category when the note is blank. A note made only of spaces,
    // for example, shows the category.
    ListItem(
        headlineContent = { Text(item.note.ifBlank { item.category }) },
        supportingContent = { Text("${item.date} · ${item.accountSource}") },
        trailingContent = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Uses the preformatted amountString when it is present. Otherwise it shows the
                // raw Double's toString, so 1500.0 appears as 1500.0.
                Text(item.amount.amountString ?: item.amount.amount.toString())
                // The settle icon handles its own tap, so pressing it does not trigger the row's
                // edit click.
                IconButton(onClick = onSettle) {
                    Icon(Icons.Default.Handshake, contentDescription = "Settle")
                }
            }
        },
        modifier = Modifier.clickable(onClick = onClick)
    )
}

@Composable
private fun PlusOption(label: String, icon: Int, onClick: () -> Unit) {
    // An Unspecified tint keeps the drawable's own colors. The icon has no content description
    // because the label text already names the action.
    ExtendedFloatingActionButton(
        text = { Text(label) },
        icon = { Icon(painterResource(icon), contentDescription = null, tint = Color.Unspecified) },
        onClick = onClick
    )
}
