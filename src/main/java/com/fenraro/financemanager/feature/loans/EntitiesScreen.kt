/*
 * Shows people and groups from LoansViewModel on a two-page pager, where the user can add, edit
 * and re-sort them. The view model's uiState supplies the lists, the current sort type for each
 * list and any error message. Local remembered state decides which add or edit dialog is open. The
 * pager's current page is the single switch that picks the floating button's action and icon, the
 * sort toggle the sort button calls, and which list is drawn. Errors are shown once in a snackbar
 * and then cleared in the view model.
 */
package com.fenraro.financemanager.feature.loans

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fenraro.financemanager.core.designsystem.ui.components.financemanagerTopAppBar
import com.fenraro.financemanager.core.model.Group
import com.fenraro.financemanager.core.model.Person
import com.fenraro.financemanager.feature.loans.components.AddEditGroupDialog
import com.fenraro.financemanager.feature.loans.components.AddEditPersonDialog
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * initialTab picks the page shown first: 0 opens on people and 1 on groups, matching the page
 * indices used throughout the screen.
 */
@Composable
fun EntitiesScreen(
    initialTab: Int,
    modifier: Modifier = Modifier,
    viewModel: LoansViewModel = koinViewModel()
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    // The page count is fixed at 2. Index 0 means people and index 1 means groups for the tabs,
    // the floating button, the sort button and the pager content below.
    val pagerState = rememberPagerState(initialPage = initialTab, pageCount = { 2 })
    val scope = rememberCoroutineScope()

    // The effect is keyed on the error, so it restarts whenever a new message arrives.
    // showSnackbar suspends until the snackbar is dismissed or times out, and only then is
    // clearError called. This stops the same message from being shown again on the next
    // recomposition.
    LaunchedEffect(uiState.error) {
        uiState.error?.let { error ->
            snackbarHostState.showSnackbar(error)
            viewModel.clearError()
        }
    }

    // A dialog opens in create mode when its flag is true and its target is null. It opens in edit
    // mode when its target is non-null, which happens when a row is tapped.
    var showAddPersonDialog by remember { mutableStateOf(false) }
    var showAddGroupDialog by remember { mutableStateOf(false) }
    var personToEdit by remember { mutableStateOf<Person?>(null) }
    var groupToEdit by remember { mutableStateOf<Group?>(null) }

    // The dialog gets null to create or the existing person to edit. Both dismiss and save reset
    // the flag and the target, so either path closes the dialog.
    if (showAddPersonDialog || personToEdit != null) {
        AddEditPersonDialog(
            person = personToEdit,
            onDismiss = { showAddPersonDialog = false; personToEdit = null },
            onSave = { 
                if (personToEdit != null) viewModel.savePerson(it) else viewModel.savePerson(it)
                showAddPersonDialog = false
                personToEdit = null
            }
        )
    }

    // allPersons is rebuilt from the current personsWithBalance on each recomposition. onAddPerson
    // saves a new person through the view model without touching the group dialog state, so the
    // dialog stays open.
    if (showAddGroupDialog || groupToEdit != null) {
        AddEditGroupDialog(
            group = groupToEdit,
            allPersons = uiState.personsWithBalance.map { it.person },
            onDismiss = { showAddGroupDialog = false; groupToEdit = null },
            onSave = { 
                if (groupToEdit != null) viewModel.saveGroup(it) else viewModel.saveGroup(it)
                showAddGroupDialog = false
                groupToEdit = null
            },
            onAddPerson = { viewModel.savePerson(it) }
        )
    }

    Scaffold(
        topBar = { 
            financemanagerTopAppBar(
                title = stringResource(R.string.entities), 
                navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
                navigationBackClick = { viewModel.navigateBack() }
            ) 
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        floatingActionButton = {
            FloatingActionButton(onClick = { 
                if (pagerState.currentPage == 0) showAddPersonDialog = true else showAddGroupDialog = true 
            }) {
                // The icon and its description use the same page test as the click handler, so
                // they always match the action the button performs.
                Icon(
                    painter = painterResource(if (pagerState.currentPage == 0) R.drawable.ic_add_person else R.drawable.ic_add_group),
                    contentDescription = if (pagerState.currentPage == 0) "Add Person" else "Add Group"
                )
            }
        }
    ) { padding ->
        Column(modifier = modifier.fillMaxSize().padding(padding)) {
            // The selected tab follows the pager's current page. Because animateScrollToPage
            // suspends, tab clicks launch it in the remembered coroutine scope.
            PrimaryTabRow(selectedTabIndex = pagerState.currentPage) {
                Tab(
                    selected = pagerState.currentPage == 0,
                    onClick = { scope.launch { pagerState.animateScrollToPage(0) } },
                    text = { Text("PEOPLE") }
                )
                Tab(
                    selected = pagerState.currentPage == 1,
                    onClick = { scope.launch { pagerState.animateScrollToPage(1) } },
                    text = { Text("GROUPS") }
                )
            }
            
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // The click lambda captures this value. A page change recomposes the row, which
                // refreshes it, so the button always toggles the sort of the visible list.
                val isPeopleTab = pagerState.currentPage == 0
                TextButton(
                    onClick = { 
                        if (isPeopleTab) viewModel.togglePersonsSortType() else viewModel.toggleGroupsSortType()
                    }
                ) {
                    val currentSort = if (isPeopleTab) uiState.personsSortType else uiState.groupsSortType
                    // The when covers the three ListSortType values shown, so adding a value to
                    // that type requires a new branch here.
                    val sortText = when(currentSort) {
                        ListSortType.RECENT_ACTIVITY -> "Sort: Recent Activity"
                        ListSortType.HIGHEST_VALUE -> "Sort: Highest Value"
                        ListSortType.LOWEST_VALUE -> "Sort: Lowest Value"
                    }
                    Text(sortText)
                }
            }

            // The pager shares pagerState with the tabs, so swiping and tab clicks move the same
            // page index.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize()
            ) { page ->
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = 88.dp)
                ) {
                    if (page == 0) {
                        // With no people, the list holds a single EmptyState item instead of rows.
                        if (uiState.personsWithBalance.isEmpty()) {
                            item {
                                EmptyState(
                                    message = "No People",
                                    description = "Add people to track loans, expenses, and your total exposure across all relationships.",
                                    icon = R.drawable.ic_people
                                )
                            }
                        } else {
                            // Each row gets the view model and a tap callback. The callback sets
                            // personToEdit, which opens the person dialog in edit mode.
                            items(uiState.personsWithBalance) { personWithBalance ->
                                PersonItem(personWithBalance, viewModel) {
                                    personToEdit = personWithBalance.person
                                }
                            }
                        }
                    } else {
                        // With no groups, the list holds a single EmptyState item instead of rows.
                        if (uiState.groupsWithBalance.isEmpty()) {
                            item {
                                EmptyState(
                                    message = "No Groups",
                                    description = "Create groups to manage shared expenses and reimbursements for holidays, roommates, or trips.",
                                    icon = R.drawable.ic_groups
                                )
                            }
                        } else {
                            // Each row's tap callback sets groupToEdit, which opens the group
                            // dialog in edit mode with that group.
                            items(uiState.groupsWithBalance) { groupWithBalance ->
                                groupItem(groupWithBalance, viewModel) {
                                    groupToEdit = groupWithBalance.group
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
