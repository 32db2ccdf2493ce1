/*
 * Renders the account create and edit form from an AccountCreateState and reports every user
 * intent as an AccountCreateAction. The public entry point gets its view model from Koin, collects
 * its state and passes it, with processAction, to a content function that holds no state of its
 * own. Only the currency dropdown keeps local state, its open flag. Most fields bind their value
 * and onValueChange straight from state, while save, delete, dialogs, subtype, currency and custom
 * colours go through actions. showDeleteButton doubles as the edit-mode flag: it picks the title,
 * shows the delete icon and locks the currency.
 */
package com.fenraro.financemanager.feature.account.create

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.common.utils.toCapitalize
import com.fenraro.financemanager.core.designsystem.components.DeleteDialogItem
import com.fenraro.financemanager.core.designsystem.components.IconAndColorComponent
import com.fenraro.financemanager.core.designsystem.ui.components.AppCardView
import com.fenraro.financemanager.core.designsystem.ui.components.DecimalTextField
import com.fenraro.financemanager.core.designsystem.ui.components.SettingsSection
import com.fenraro.financemanager.core.designsystem.ui.components.StringTextField
import com.fenraro.financemanager.core.designsystem.ui.components.financemanagerTopAppBar
import com.fenraro.financemanager.core.model.AccountSubtype
import com.fenraro.financemanager.core.model.AccountType
import com.fenraro.financemanager.core.model.toDisplayValue
import com.fenraro.financemanager.feature.account.R
import org.koin.compose.viewmodel.koinViewModel

/**
 * The default argument lets callers pass their own view model, while normal use resolves it from
 * Koin.
 */
@Composable
fun AccountCreateScreen(viewModel: AccountCreateViewModel = koinViewModel()) {
    // Every new state value recomposes the form, so the view model is the single source of what is
    // shown.
    val state by viewModel.state.collectAsState()
    // The content receives only state and a callback, never the view model itself.
    AccountCreateScreenContentView(state, viewModel::processAction)
}

/**
 * The account form, laid out like the category form: type and subtype, name with balance or
 * credit limit, currency, icon and colour, and the interest of a savings account.
 */
@Composable
private fun AccountCreateScreenContentView(
    state: AccountCreateState,
    onAction: (AccountCreateAction) -> Unit,
) {
    // Both dialogs are driven by state flags, so they stay open across recomposition until an
    // action clears the flag.
    if (state.showDeleteDialog) {
        // The arguments are positional: the first lambda sends Delete and the second sends
        // DismissDeleteDialog, so swapping them swaps what each choice does.
        DeleteDialogItem({ onAction(AccountCreateAction.Delete) }, { onAction(AccountCreateAction.DismissDeleteDialog) })
    }
    if (state.showCurrencyWorkspaceInfo) {
        // Tapping outside the dialog and pressing OK send the same dismiss action.
        AlertDialog(
            onDismissRequest = { onAction(AccountCreateAction.DismissCurrencyWorkspaceInfo) },
            confirmButton = {
                TextButton(onClick = { onAction(AccountCreateAction.DismissCurrencyWorkspaceInfo) }) { Text("OK") }
            },
            text = {
                Text("Each currency is its own workspace: an account is listed with the other accounts of its currency.")
            },
        )
    }
    // A true showDeleteButton means an existing account is being edited. It switches the title
    // from create_account to edit_account.
    Scaffold(
        topBar = {
            financemanagerTopAppBar(
                stringResource(if (state.showDeleteButton) R.string.edit_account else R.string.create_account),
                Icons.AutoMirrored.Filled.ArrowBack,
                { onAction(AccountCreateAction.ClosePage) },
                {
                    // The delete icon appears only while editing, since a new account has nothing
                    // to delete yet.
                    if (state.showDeleteButton) {
                        IconButton(onClick = { onAction(AccountCreateAction.ShowDeleteDialog) }) {
                            Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete))
                        }
                    }
                },
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = { Text(stringResource(R.string.save)) },
                icon = { Icon(Icons.Default.Done, contentDescription = null) },
                onClick = { onAction(AccountCreateAction.Save) },
            )
        },
    ) { innerPadding ->
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
        ) {
            // Computed once per composition, this drives three things: hiding the subtype chips,
            // swapping the balance field for the credit limit, and hiding the interest section.
            val isCredit = state.type.value == AccountType.CREDIT
            SettingsSection(title = stringResource(R.string.account_type), modifier = Modifier.padding(top = 8.dp)) {
                AppCardView {
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Each field's onValueChange is force-unwrapped. The state must supply a
                        // callback for type, name, balance, credit limit, colour and icon, or
                        // composing throws.
                        AccountTypeSelectionView(state.type.value, state.type.onValueChange!!)
                        // Subtypes are offered only for non-credit accounts.
                        if (!isCredit) {
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                // One chip per AccountSubtype entry, in declaration order. A chip
                                // is selected when it equals state.subtype, so at most one shows
                                // as selected.
                                AccountSubtype.entries.forEach { subtype ->
                                    FilterChip(
                                        selected = state.subtype == subtype,
                                        onClick = { onAction(AccountCreateAction.SelectSubtype(subtype)) },
                                        label = { Text(subtype.toCapitalize()) },
                                    )
                                }
                            }
                        }
                    }
                }
            }
            SettingsSection(title = stringResource(R.string.details)) {
                AppCardView {
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The error text shows only while name.valueError is set. ImeAction.Next
                        // moves focus onward rather than closing the keyboard.
                        StringTextField(
                            text = state.name.value,
                            onValueChanged = state.name.onValueChange!!,
                            hintTextId = R.string.account_name,
                            modifier = Modifier.fillMaxWidth(),
                            errorMessage = stringResource(R.string.account_name_error),
                            valueError = state.name.valueError,
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        )
                        // One DecimalTextField is bound to whichever field fits the type. For
                        // CREDIT it edits creditLimit with the credit_limit hint and error;
                        // otherwise it edits balance with the current_balance ones. The other
                        // field keeps its value in state while hidden.
                        val amountField = if (isCredit) state.creditLimit else state.balance
                        DecimalTextField(
                            text = amountField.value,
                            onValueChanged = amountField.onValueChange!!,
                            hintTextId = if (isCredit) R.string.credit_limit else R.string.current_balance,
                            modifier = Modifier.fillMaxWidth(),
                            errorMessage = stringResource(if (isCredit) R.string.credit_limit_error else R.string.current_balance_error),
                            valueError = amountField.valueError,
                        )
                        // The currency sits under the amount it applies to.
                        CurrencyRow(state, onAction)
                    }
                }
            }
            SettingsSection(title = stringResource(R.string.appearance)) {
                AppCardView {
                    // Picking a colour or icon updates the fields directly. Adding a custom colour
                    // is an action, so the view model can update customColors, which feeds the
                    // choices shown here.
                    IconAndColorComponent(
                        selectedColor = state.color.value,
                        selectedIcon = state.icon.value,
                        onColorSelected = state.color.onValueChange!!,
                        onIconSelected = state.icon.onValueChange!!,
                        customColors = state.customColors,
                        onAddCustomColor = { onAction(AccountCreateAction.AddCustomColor(it)) },
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                    )
                }
            }
            // The section needs a non-credit SAVINGS account with at least one stat. A savings
            // account with an empty interestStats list shows no interest card.
            if (!isCredit && state.subtype == AccountSubtype.SAVINGS && state.interestStats.isNotEmpty()) {
                SettingsSection(title = "Interest") {
                    AppCardView {
                        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            // One row per stat, in the list's order.
                            state.interestStats.forEach { stat ->
                                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                    // The date takes the remaining width, pushing the amounts to
                                    // the end of the row.
                                    Text(stat.date, modifier = Modifier.weight(1f))
                                    Column(horizontalAlignment = Alignment.End) {
                                        // Stat values arrive as ready-made strings and are shown
                                        // as given, with no formatting here.
                                        Text(stat.netAmount, fontWeight = FontWeight.SemiBold)
                                        // Shows interest minus tax, with the balance in brackets.
                                        // For example, "12.00", "1.80" and "1,000.00" read "12.00
                                        // - 1.80 (1,000.00)".
                                        Text(
                                            "${stat.interestAmount} - ${stat.taxAmount} (${stat.balanceAtInterest})",
                                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                                            style = MaterialTheme.typography.bodySmall,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Scaffold's innerPadding does not make room for the floating action button. This
            // spacer lets the last card scroll clear of the extended Save button.
            Spacer(modifier = Modifier.height(72.dp))
        }
    }
}

/**
 * The account's currency; a new account may pick another of the added currencies.
 */
@Composable
private fun CurrencyRow(state: AccountCreateState, onAction: (AccountCreateAction) -> Unit) {
    // remember keeps the open flag across recomposition but not across configuration changes, so
    // the menu closes on rotation.
    var expanded by remember { mutableStateOf(false) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The Box anchors the DropdownMenu, so the menu opens at the currency text and matches the
        // Row weight.
        Box(modifier = Modifier.weight(1f)) {
            // The text is clickable only for a new account. While editing, showDeleteButton is
            // true, taps do nothing and the currency cannot be changed here.
            Text(
                text = state.currency.toDisplayValue(),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = !state.showDeleteButton) { expanded = true }
                    .padding(vertical = 12.dp),
                style = MaterialTheme.typography.bodyLarge,
            )
            // Tapping outside closes the menu without sending any action.
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                // Lists state.currencies. A pick first closes the menu, then sends SelectCurrency,
                // and the text shows the new value once state comes back.
                state.currencies.forEach { currency ->
                    DropdownMenuItem(
                        text = { Text(currency.toDisplayValue()) },
                        onClick = {
                            expanded = false
                            onAction(AccountCreateAction.SelectCurrency(currency))
                        },
                    )
                }
            }
        }
        // The info button shows in both create and edit mode, opening the workspace explanation
        // through state.
        IconButton(onClick = { onAction(AccountCreateAction.ShowCurrencyWorkspaceInfo) }) {
            Icon(Icons.Rounded.Info, contentDescription = null)
        }
    }
}
