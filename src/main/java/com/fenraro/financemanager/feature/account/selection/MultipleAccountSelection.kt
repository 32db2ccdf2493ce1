/*
 * Provides a multi-choice account picker in two layers. The outer composable reads the view
 * model's accounts and passes the same list as both the options and the initial selection. It also
 * turns the Apply result into a list plus an "all chosen" flag. The inner composable holds the
 * checked ids in a snapshot state list that Compose remembers. Row taps, Clear all and Apply all
 * act on that list. The caller only sees the checked ids again through onApply, or per tap through
 * onToggleSelection.
 */
package com.fenraro.financemanager.feature.account.selection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.ui.utils.itemSpecModifier
import com.fenraro.financemanager.core.model.AccountUiModel
import org.koin.compose.viewmodel.koinViewModel
import com.fenraro.financemanager.feature.account.selection.ComposableSingletonsAccountSelectionScreen as SelectionSingletons
import com.fenraro.financemanager.feature.account.selection.ComposableSingletonsMultipleAccountSelection as Singletons

/**
 * Picks several of the selected currency's accounts, all checked at first. Apply hands the
 * checked ones to onConfirmClick with whether they are all of them.
 */
@Composable
fun MultipleAccountSelectionScreen(
    onConfirmClick: (List<AccountUiModel>, Boolean) -> Unit,
    viewModel: AccountSelectionViewModel = koinViewModel(),
) {
    // The list starts empty until the view model emits, so the first frame shows only the header
    // and buttons.
    val accounts by viewModel.accounts.collectAsState()
    // Passing accounts as selectedAccounts checks every row at first. onDismiss is a no-op here.
    // The all flag compares counts: with 3 accounts and 3 checked it is true, and with 2 checked
    // it is false.
    MultipleAccountSelectionScreen(
        onDismiss = {},
        accounts = accounts,
        selectedAccounts = accounts,
        onApply = { selected -> onConfirmClick(selected, selected.size == accounts.size) },
        onToggleSelection = null,
    )
}

/**
 * Taps toggle a row (reported to onToggleSelection when given), Clear all unchecks every row, and
 * Apply hands the checked accounts to onApply, then calls onDismiss.
 */
@Composable
fun MultipleAccountSelectionScreen(
    onDismiss: () -> Unit,
    accounts: List<AccountUiModel>,
    selectedAccounts: List<AccountUiModel>,
    onApply: (List<AccountUiModel>) -> Unit,
    onToggleSelection: ((AccountUiModel) -> Unit)?,
) {
    // The checked ids are remembered per selectedAccounts value. When a list that is not equal to
    // the old one arrives, the user's changes are thrown away and the ids are rebuilt from it. In
    // the outer composable, this means a new emission of accounts checks everything again.
    val checkedIds = remember(selectedAccounts) { mutableStateListOf(*selectedAccounts.map { it.id }.toTypedArray()) }
    Column(modifier = Modifier.fillMaxWidth()) {
        // weight with fill = false lets the list shrink to its content but never push the button
        // row off screen.
        LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
            item(content = SelectionSingletons.selectAccountHeader)
            items(accounts, key = { it.id }) { account ->
                val checked = account.id in checkedIds
                AccountItem(
                    account = account,
                    modifier = Modifier
                        .clickable {
                            // checked was read during composition. The list is snapshot state, so
                            // each toggle recomposes the row with the new value.
                            if (checked) checkedIds.remove(account.id) else checkedIds.add(account.id)
                            onToggleSelection?.invoke(account)
                        }
                        .then(itemSpecModifier),
                    trailingContent = { Checkbox(checked = checked, onCheckedChange = null) },
                )
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Clear all only empties the checked ids. It does not call onToggleSelection for the
            // rows it unchecks.
            OutlinedButton(
                onClick = { checkedIds.clear() },
                modifier = Modifier.weight(1f),
                content = Singletons.clearAllText,
            )
            // The result follows the order of accounts, not the order of the taps. A checked id
            // with no matching account is left out.
            Button(
                onClick = {
                    onApply(accounts.filter { it.id in checkedIds })
                    onDismiss()
                },
                modifier = Modifier.weight(1f),
                content = Singletons.applyText,
            )
        }
    }
}
