/*
 * Renders the loan form as one scrolling column driven by the view model's uiState. Each field
 * edit calls a view-model method, and the screen recomposes from the state that comes back.
 * Visibility of the add-person and add-group dialogs, and which date the picker edits, are kept as
 * local remembered state; the settle dialog's visibility comes from uiState. The person/group
 * choice decides which dropdown appears, and in group mode it adds a split section whose
 * per-member inputs depend on the split type. One generic read-only dropdown serves persons,
 * groups, accounts, interest periods and categories.
 */
package com.fenraro.financemanager.feature.loans

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenu
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fenraro.financemanager.core.common.utils.toCapitalize
import com.fenraro.financemanager.core.common.utils.toCompleteDate
import com.fenraro.financemanager.core.designsystem.ui.components.financemanagerTopAppBar
import com.fenraro.financemanager.core.domain.usecase.loan.SplitType
import com.fenraro.financemanager.core.model.InterestPeriod
import com.fenraro.financemanager.core.model.InterestType
import com.fenraro.financemanager.feature.loans.components.AddEditGroupDialog
import com.fenraro.financemanager.feature.loans.components.AddEditPersonDialog
import com.fenraro.financemanager.feature.loans.components.LoanTypeSelectionView
import com.fenraro.financemanager.feature.loans.components.SettlePersonDialog
import java.util.Date
import org.koin.compose.viewmodel.koinViewModel

/**
 * Adds a loan, or edits the one whose id (or linked transaction id) the route carries in "id".
 */
@Composable
fun AddLoanScreen(viewModel: AddLoanViewModel = koinViewModel()) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and it
    // supplies the latest value again when the screen returns.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // These flags live only in this composition through remember, so they reset to false whenever
    // the composable is recreated.
    var showAddPersonDialog by remember { mutableStateOf(false) }
    var showAddGroupDialog by remember { mutableStateOf(false) }
    // Which date the picker edits: "start", "deadline" or none.
    var datePickerFor by remember { mutableStateOf<String?>(null) }

    // person = null opens the dialog for a new person. The dialog is hidden only after savePerson
    // has been called with the result.
    if (showAddPersonDialog) {
        AddEditPersonDialog(
            person = null,
            onDismiss = { showAddPersonDialog = false },
            onSave = {
                viewModel.savePerson(it)
                showAddPersonDialog = false
            }
        )
    }

    // The group dialog gets the current persons so that members can be picked. Its onAddPerson
    // goes straight to savePerson and leaves this dialog open. allPersons is re-read from state on
    // each recomposition.
    if (showAddGroupDialog) {
        AddEditGroupDialog(
            group = null,
            allPersons = state.persons,
            onDismiss = { showAddGroupDialog = false },
            onSave = {
                viewModel.saveGroup(it)
                showAddGroupDialog = false
            },
            onAddPerson = viewModel::savePerson
        )
    }

    // The shown name is the selected person's name, then the selected group's name, then an empty
    // string. All three actions go through settleBalance: confirm passes the entered amount and
    // account, and the other two pass 0.0 with isLoss or isWaive set.
    if (state.showSettleDialog) {
        SettlePersonDialog(
            personName = state.persons.find { it.id == state.selectedPersonId }?.name
                ?: state.groups.find { it.id == state.selectedGroupId }?.name ?: "",
            netBalance = state.personNetBalance,
            accounts = state.accounts,
            onDismiss = viewModel::dismissSettleDialog,
            onConfirm = { amount, accountId -> viewModel.settleBalance(amount, accountId) },
            onSettleAndAdjust = { accountId -> viewModel.settleBalance(0.0, accountId, isLoss = true) },
            onRemoveRecords = { accountId -> viewModel.settleBalance(0.0, accountId, isWaive = true) }
        )
    }

    // The picker exists only while datePickerFor is non-null. "start" seeds it from startDate and
    // any other target from deadlineDate; a null date leaves it with no initial selection.
    datePickerFor?.let { target ->
        val pickerState = rememberDatePickerState(
            initialSelectedDateMillis = (if (target == "start") state.startDate else state.deadlineDate)?.time
        )
        // Confirm converts the selected millis to a Date and routes it by target, but only if a
        // date is selected. Confirm closes the picker in every case; Cancel and outside dismissal
        // close it without writing anything.
        DatePickerDialog(
            onDismissRequest = { datePickerFor = null },
            confirmButton = {
                TextButton(onClick = {
                    pickerState.selectedDateMillis?.let { millis ->
                        if (target == "start") viewModel.updateStartDate(Date(millis)) else viewModel.updateDeadlineDate(Date(millis))
                    }
                    datePickerFor = null
                }) { Text("OK") }
            },
            dismissButton = { TextButton(onClick = { datePickerFor = null }) { Text("Cancel") } }
        ) {
            DatePicker(state = pickerState, title = { Text(stringResource(R.string.select_date), modifier = Modifier.padding(16.dp)) })
        }
    }

    // Edit mode changes the title and adds a delete action. Back navigation is handled by the view
    // model, not by a callback passed to this screen.
    Scaffold(
        topBar = {
            financemanagerTopAppBar(
                title = if (state.isEditMode) "Edit Loan" else "Add Loan",
                navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
                navigationBackClick = { viewModel.navigateBack() },
                actions = {
                    if (state.isEditMode) {
                        IconButton(onClick = { viewModel.deleteLoan() }) {
                            Icon(Icons.Default.Delete, contentDescription = "Delete Loan")
                        }
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Shows the current loan type and reports a new choice through updateType.
            LoanTypeSelectionView(state.type, viewModel::updateType)

            // amount is kept as a String and passed to updateAmount as typed. The decimal keyboard
            // is only an input hint and does not restrict pasted characters.
            OutlinedTextField(
                value = state.amount,
                onValueChange = viewModel::updateAmount,
                label = { Text("Amount") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.fillMaxWidth()
            )

            // Neither chip sets a mode by itself. Person re-selects the current person id and
            // Group the current group id, and state.isGroupSelected decides which chip appears on.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(
                    selected = !state.isGroupSelected,
                    onClick = { viewModel.selectPerson(state.selectedPersonId) },
                    label = { Text("Person") }
                )
                FilterChip(
                    selected = state.isGroupSelected,
                    onClick = { viewModel.selectGroup(state.selectedGroupId) },
                    label = { Text("Group") }
                )
            }

            // Person mode shows the person dropdown with an add button. Group mode shows the group
            // dropdown, an add button and the split section.
            if (!state.isGroupSelected) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) gives the field the space the add icon does not need.
                    SelectionField(
                        label = "Select Person",
                        selectedText = state.persons.find { it.id == state.selectedPersonId }?.name ?: "",
                        options = state.persons,
                        optionText = { it.name },
                        onSelect = { viewModel.selectPerson(it.id) },
                        modifier = Modifier.weight(1f)
                    )
                    IconButton(onClick = { showAddPersonDialog = true }) {
                        Icon(Icons.Default.Add, contentDescription = "Add Person")
                    }
                }
            } else {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    SelectionField(
                        label = "Select Group",
                        selectedText = state.groups.find { it.id == state.selectedGroupId }?.name ?: "",
                        options = state.groups,
                        optionText = { it.name },
                        onSelect = { viewModel.selectGroup(it.id) },
                        modifier = Modifier.weight(1f)
                    )
                    IconButton(onClick = { showAddGroupDialog = true }) {
                        Icon(Icons.Default.Add, contentDescription = "Add Group")
                    }
                }
                // Renders nothing while the group has no members.
                GroupSplitSection(state, viewModel)
            }

            // Account dropdown. If selectedAccountId matches no account, the field shows empty
            // text.
            SelectionField(
                label = "Account",
                selectedText = state.accounts.find { it.id == state.selectedAccountId }?.name ?: "",
                options = state.accounts,
                optionText = { it.name },
                onSelect = { viewModel.selectAccount(it.id) }
            )

            Text("Interest", style = MaterialTheme.typography.titleSmall)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // One chip per InterestType entry; the chip equal to state.interestType is the one
                // shown as selected.
                InterestType.entries.forEach { type ->
                    FilterChip(
                        selected = state.interestType == type,
                        onClick = { viewModel.updateInterestType(type) },
                        label = { Text(type.toCapitalize()) }
                    )
                }
            }
            // The value and period inputs appear for any type except NONE. The label reads as a
            // rate for PERCENTAGE and as an amount for every other type.
            if (state.interestType != InterestType.NONE) {
                OutlinedTextField(
                    value = state.interestValue,
                    onValueChange = viewModel::updateInterestValue,
                    label = { Text(if (state.interestType == InterestType.PERCENTAGE) "Interest Rate (%)" else "Interest Amount") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    modifier = Modifier.fillMaxWidth()
                )
                SelectionField(
                    label = "Interest Period",
                    selectedText = state.interestPeriod.toCapitalize(),
                    options = InterestPeriod.entries,
                    optionText = { it.toCapitalize() },
                    onSelect = { viewModel.updateInterestPeriod(it) }
                )
            }

            // Both buttons open the same picker and set which date it edits; equal weights split
            // the row in half.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = { datePickerFor = "start" }, modifier = Modifier.weight(1f)) {
                    Text("Start: ${state.startDate.toCompleteDate()}")
                }
                OutlinedButton(onClick = { datePickerFor = "deadline" }, modifier = Modifier.weight(1f)) {
                    // The deadline is optional and shows "None" when null, while startDate is
                    // formatted without a null check.
                    Text("Deadline: ${state.deadlineDate?.toCompleteDate() ?: "None"}")
                }
            }

            OutlinedTextField(
                value = state.notes,
                onValueChange = viewModel::updateNotes,
                label = { Text("Notes") },
                modifier = Modifier.fillMaxWidth()
            )

            // Only in edit mode: the edit count against the limit, the status and update note when
            // present, and the settle button.
            if (state.isEditMode) {
                Text("Edits: ${state.editCount}/${state.transactionEditLimit}", style = MaterialTheme.typography.bodySmall)
                state.trStatus?.let { Text("Status: $it", style = MaterialTheme.typography.bodySmall) }
                state.updateNote?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                // Settle is offered only when the net balance is not exactly 0.0. It opens the
                // dialog through the view model, so visibility comes back through
                // state.showSettleDialog.
                if (state.personNetBalance != 0.0) {
                    OutlinedButton(onClick = { viewModel.openSettleDialog() }, modifier = Modifier.fillMaxWidth()) {
                        Text("Settle Balance")
                    }
                }
            }

            // saveLoan takes no arguments, so it works from the values already pushed through the
            // update calls above.
            Button(onClick = { viewModel.saveLoan() }, modifier = Modifier.fillMaxWidth()) {
                Text("Save")
            }
        }
    }
}

/**
 * Split type, member selection with each member's share, and the category for the user's own
 * share.
 */
@Composable
private fun GroupSplitSection(state: AddLoanUiState, viewModel: AddLoanViewModel) {
    // The early return also hides the split chips, the member rows and the category picker for the
    // user's own share.
    if (state.groupMembers.isEmpty()) return
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        SplitType.entries.forEach { type ->
            FilterChip(
                selected = state.splitType == type,
                onClick = { viewModel.updateSplitType(type) },
                label = { Text(type.toCapitalize()) }
            )
        }
    }
    // allSelected is true only when every member is selected. Tapping the row sends its negation,
    // so a partly selected group becomes fully selected. Example: 2 of 3 selected gives false, and
    // a tap calls toggleAllMembers(true). An empty member list never reaches this line.
    val allSelected = state.groupMembers.all { it.isSelected }
    Row(
        modifier = Modifier.clickable { viewModel.toggleAllMembers(!allSelected) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(checked = allSelected, onCheckedChange = { viewModel.toggleAllMembers(it) })
        Text("Select All")
    }
    // Each member's checkbox toggles by id, and its share input is disabled while that member is
    // unselected.
    state.groupMembers.forEach { member ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = member.isSelected, onCheckedChange = { viewModel.toggleMemberSelection(member.id) })
            Text(member.name, modifier = Modifier.weight(1f))
            // EQUAL shows no input. PERCENTAGE edits the member's percentage text and MANUAL the
            // member's amount text, each sent to the view model with the member's id.
            when (state.splitType) {
                SplitType.PERCENTAGE -> OutlinedTextField(
                    value = member.percentage,
                    onValueChange = { viewModel.updateMemberPercentage(member.id, it) },
                    label = { Text("%") },
                    singleLine = true,
                    enabled = member.isSelected,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    modifier = Modifier.width(96.dp)
                )
                SplitType.MANUAL -> OutlinedTextField(
                    value = member.manualAmount,
                    onValueChange = { viewModel.updateMemberManualAmount(member.id, it) },
                    label = { Text("Amount") },
                    singleLine = true,
                    enabled = member.isSelected,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    modifier = Modifier.width(96.dp)
                )
                SplitType.EQUAL -> {}
            }
            // Shown for every member, selected or not, with two decimals in the device's default
            // locale. Example: 33.333 shows as "33.33", or "33,33" where a comma is the decimal
            // separator.
            Text("%.2f".format(member.calculatedAmount), modifier = Modifier.padding(start = 8.dp))
        }
    }
    // Category for the user's own share, matched from state.categories by categoryIdForMe.
    SelectionField(
        label = "Category for Me",
        selectedText = state.categories.find { it.id == state.categoryIdForMe }?.name ?: "",
        options = state.categories,
        optionText = { it.name },
        onSelect = { viewModel.selectCategoryForMe(it.id) }
    )
}

/**
 * A read-only field anchors a dropdown of options. The caller supplies both the shown text and
 * each option's label, so the same field works for any option type.
 */
@Composable
private fun <T> SelectionField(
    label: String,
    selectedText: String,
    options: List<T>,
    optionText: (T) -> String,
    onSelect: (T) -> Unit,
    modifier: Modifier = Modifier
) {
    // Each field keeps its own open/closed flag.
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
        modifier = modifier
    ) {
        // onValueChange does nothing and readOnly is set, so the text changes only when the
        // caller's selectedText changes after onSelect. The PrimaryNotEditable anchor makes a tap
        // on the field open the menu.
        OutlinedTextField(
            value = selectedText,
            onValueChange = {},
            readOnly = true,
            label = { Text(label) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            modifier = Modifier.fillMaxWidth().menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable)
        )
        // Picking an option reports it and closes the menu; an empty options list opens an empty
        // menu.
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(optionText(option)) },
                    onClick = {
                        onSelect(option)
                        expanded = false
                    }
                )
            }
        }
    }
}
