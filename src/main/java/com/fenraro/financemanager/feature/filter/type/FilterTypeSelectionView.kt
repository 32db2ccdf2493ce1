/*
 * FilterTypeSelectionSheet connects FilterTypeViewModel to the stateless FilterSelectionView and
 * calls onDismiss when the view model reports Saved. FilterSelectionView draws each option group
 * from state as chips in wrapping rows. A chip is marked selected by comparing it with the
 * matching selected list or value, and each tap sends one FilterTypeAction. The switch rows and
 * sort chips work the same way, and the file also builds sample Category and AccountUiModel values
 * from an index.
 */
package com.fenraro.financemanager.feature.filter.type

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.common.utils.toCapitalize
import com.fenraro.financemanager.core.designsystem.utils.ObserveAsEvents
import com.fenraro.financemanager.core.model.AccountSubtype
import com.fenraro.financemanager.core.model.AccountType
import com.fenraro.financemanager.core.model.AccountUiModel
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.StoredIcon
import com.fenraro.financemanager.feature.filter.R
import org.koin.compose.viewmodel.koinViewModel
import java.util.Date
import com.fenraro.financemanager.core.common.R as CommonR
import com.fenraro.financemanager.feature.filter.type.ComposableSingletonsFilterTypeSelectionViewKt as Singletons

/**
 * The filter sheet: Apply stores the choices and then calls onDismiss.
 */
@Composable
fun FilterTypeSelectionSheet(onDismiss: () -> Unit) {
    val viewModel: FilterTypeViewModel = koinViewModel()
    val state by viewModel.state.collectAsState()
    viewModel.event.ObserveAsEvents { event ->
        when (event) {
            FilterTypeEvent.Saved -> onDismiss()
        }
    }
    // Only Saved closes the sheet from here; every tap in the content goes to processAction.
    FilterSelectionView(Modifier.fillMaxWidth(), state, viewModel::processAction)
}

/**
 * Chips for the transaction types, categories and accounts, switches for edited and deleted
 * transactions, the sort, and Clear all/Apply.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FilterSelectionView(
    modifier: Modifier,
    state: FilterTypeState,
    onAction: (FilterTypeAction) -> Unit,
) {
    // verticalScroll comes before padding, so the padding scrolls together with the content.
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(stringResource(R.string.filters), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Section(stringResource(R.string.transaction_type)) {
            // Types are matched by equality against the selected list, and the label is the type
            // passed through toCapitalize.
            state.availableTransactionTypes.forEach { type ->
                Chip(type.toCapitalize(), type in state.selectedFilterTypes) { onAction(FilterTypeAction.SelectTransactionType(type)) }
            }
        }
        Section(stringResource(R.string.categories)) {
            state.availableCategories.forEach { category ->
                Chip(category.name, state.selectedCategories.any { it.id == category.id }) {
                    onAction(FilterTypeAction.SelectCategory(category))
                }
            }
        }
        Section(stringResource(R.string.accounts)) {
            // Accounts are matched by id as well.
            state.availableAccounts.forEach { account ->
                Chip(account.name, state.selectedAccounts.any { it.id == account.id }) {
                    onAction(FilterTypeAction.SelectAccount(account))
                }
            }
        }
        // The switch passes its new checked value, so the action carries the wanted state rather
        // than a request to toggle.
        SwitchRow(stringResource(R.string.show_edited_transactions), state.showEdited) {
            onAction(FilterTypeAction.ToggleShowEdited(it))
        }
        SwitchRow(stringResource(R.string.show_deleted_transactions), state.showDeleted) {
            onAction(FilterTypeAction.ToggleShowDeleted(it))
        }
        Section("Sort") {
            // Sort keys are plain strings compared with state.sortBy. Each label is the key
            // lowercased and passed through toCapitalize, while a tap sends the uppercase key,
            // e.g. "AMOUNT".
            listOf("DATE", "AMOUNT").forEach { sortBy ->
                Chip(sortBy.lowercase().toCapitalize(), state.sortBy == sortBy) { onAction(FilterTypeAction.SelectSortBy(sortBy)) }
            }
            // The order chips share the Sort section's FlowRow, so all four chips wrap together;
            // choosing an order does not change sortBy.
            listOf("ASC", "DESC").forEach { order ->
                Chip(order.lowercase().toCapitalize(), state.sortOrder == order) { onAction(FilterTypeAction.SelectSortOrder(order)) }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Equal weights split the width evenly between Clear all and Apply.
            OutlinedButton(
                onClick = { onAction(FilterTypeAction.ClearAll) },
                modifier = Modifier.weight(1f),
                content = Singletons.clearAllText,
            )
            Button(
                onClick = { onAction(FilterTypeAction.SaveChanges) },
                modifier = Modifier.weight(1f),
                content = Singletons.applyText,
            )
        }
    }
}

/**
 * Emits a title and a FlowRow straight into the caller's Column, adding no container of its own.
 * Chips are spaced 8 dp apart and wrap to a new line when the row is full.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun Section(title: String, chips: @Composable () -> Unit) {
    Text(title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelLarge)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) { chips() }
}

@Composable
private fun Chip(label: String, selected: Boolean, onClick: () -> Unit) {
    // Selected chips get a check before the label and a close icon after it; unselected chips get
    // neither.
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label) },
        leadingIcon = if (selected) Singletons.checkIcon else null,
        trailingIcon = if (selected) Singletons.closeIcon else null,
    )
}

@Composable
private fun SwitchRow(title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // toggleable makes the whole row one switch target for taps and accessibility. The Switch has
    // a null callback, so it does not handle taps itself and a tap is not handled twice.
    Row(
        modifier = Modifier.fillMaxWidth().toggleable(value = checked, role = Role.Switch, onValueChange = onCheckedChange),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = null)
    }
}

/**
 * A sample expense category for previews.
 */
fun getCategory(index: Int): Category =
    Category(index.toString(), "Category $index", CategoryType.EXPENSE, StoredIcon("restaurant", "#F44336"), Date(), Date())

/**
 * A sample regular account for previews.
 */
fun getAccount(index: Int): AccountUiModel = AccountUiModel(
    id = index.toString(),
    name = "Account $index",
    storedIcon = StoredIcon("account_balance", "#2196F3"),
    amount = Amount(index * 100.0, "$${index * 100}.00"),
    amountTextColor = CommonR.color.green_500,
    type = AccountType.REGULAR,
    subtype = AccountSubtype.CURRENT,
)
