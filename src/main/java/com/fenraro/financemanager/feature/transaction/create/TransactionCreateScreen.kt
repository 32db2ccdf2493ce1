/*
 * Renders the transaction form from TransactionCreateState and turns every user input into a
 * TransactionCreateAction for the view model. TransactionCreateScreen collects the state and
 * passes only the state and processAction down, so all changes go through the view model and come
 * back as new state. The only local state is which picker is open: Pickers draws it and resets it
 * to null through its onDismiss callback. The number pad, by contrast, is opened and closed by the
 * view model through showNumberPad. Error flags are set in state by Save, and the form shows them
 * under the matching fields.
 */
package com.fenraro.financemanager.feature.transaction.create

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.common.utils.toCompleteDateWithDate
import com.fenraro.financemanager.core.common.utils.toTimeAndMinutes
import com.fenraro.financemanager.core.designsystem.ui.components.AppCardView
import com.fenraro.financemanager.core.designsystem.ui.components.AppDatePickerDialog
import com.fenraro.financemanager.core.designsystem.ui.components.AppTimePickerDialog
import com.fenraro.financemanager.core.designsystem.ui.components.ClickableTextField
import com.fenraro.financemanager.core.designsystem.ui.components.DecimalTextField
import com.fenraro.financemanager.core.designsystem.ui.components.SafeModalBottomSheet
import com.fenraro.financemanager.core.designsystem.ui.components.SettingsSection
import com.fenraro.financemanager.core.designsystem.ui.components.StringTextField
import com.fenraro.financemanager.core.designsystem.ui.components.financemanagerTopAppBar
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.model.isTransfer
import com.fenraro.financemanager.core.model.toDisplayValue
import com.fenraro.financemanager.feature.account.selection.AccountSelectionScreen
import com.fenraro.financemanager.feature.category.selection.CategorySelectionScreen
import com.fenraro.financemanager.feature.transaction.R
import com.fenraro.financemanager.feature.transaction.numberpad.NumberPadDialog
import org.koin.compose.viewmodel.koinViewModel
import java.util.Calendar

/**
 * Entry point; the view model comes from Koin unless one is passed in.
 */
@Composable
fun TransactionCreateScreen(viewModel: TransactionCreateViewModel = koinViewModel()) {
    val state by viewModel.state.collectAsState()
    TransactionCreateScreenContent(state, viewModel::processAction)
}

/**
 * Says which selection surface is open; null means none, and a single variable holds it, so only
 * one can be open at a time.
 */
private enum class Picker { FROM_ACCOUNT, TO_ACCOUNT, CATEGORY, DATE, TIME }

/**
 * The transaction form, laid out like the category form: the type, then amount, accounts and
 * category, then date and time, then notes; an edited transaction also shows its edit history.
 */
@Composable
private fun TransactionCreateScreenContent(
    state: TransactionCreateState,
    onAction: (TransactionCreateAction) -> Unit,
) {
    // Kept with remember, not rememberSaveable, so an open picker closes when the activity is
    // recreated.
    var picker by remember { mutableStateOf<Picker?>(null) }
    // The Save button is always shown; validation happens in the view model, which flags the
    // invalid fields instead of disabling the button.
    Scaffold(
        topBar = {
            financemanagerTopAppBar(
                stringResource(if (state.isEditing) R.string.edit_transaction else R.string.create_transaction),
                Icons.AutoMirrored.Filled.ArrowBack,
                { onAction(TransactionCreateAction.ClosePage) },
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = { Text(stringResource(R.string.save)) },
                icon = { Icon(Icons.Default.Done, contentDescription = null) },
                onClick = { onAction(TransactionCreateAction.Save) },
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
            SettingsSection(title = stringResource(R.string.transaction_type), modifier = Modifier.padding(top = 8.dp)) {
                // Button order is expense, income, transfer; the index and size passed to
                // itemShape round the outer corners of the first and last buttons only.
                val types = listOf(
                    TransactionType.EXPENSE to R.string.expense,
                    TransactionType.INCOME to R.string.income,
                    TransactionType.TRANSFER to R.string.transfer,
                )
                SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
                    // Each pair is destructured into the type it selects and its label resource.
                    types.forEachIndexed { index, (type, labelId) ->
                        SegmentedButton(
                            selected = state.type == type,
                            onClick = { onAction(TransactionCreateAction.SelectType(type)) },
                            shape = SegmentedButtonDefaults.itemShape(index, types.size),
                            label = { Text(stringResource(labelId)) },
                        )
                    }
                }
            }
            SettingsSection(title = stringResource(R.string.details)) {
                AppCardView {
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        AmountFields(state, onAction)
                        // Shows an empty text until an account is picked; the list it opens is
                        // limited to the selected currency.
                        ClickableTextField(
                            hintTextId = R.string.from_account,
                            text = state.fromAccount?.name.orEmpty(),
                            onClick = { picker = Picker.FROM_ACCOUNT },
                            modifier = Modifier.fillMaxWidth(),
                        )
                        // fromAccountError is set by Save when no source account is chosen, and
                        // cleared when one is selected.
                        ErrorText(state.fromAccountError, R.string.select_account)
                        // The destination is shown only for transfers; when the type changes away
                        // from transfer, toAccount stays in state, but Save then sends no
                        // destination.
                        if (state.type.isTransfer()) {
                            ClickableTextField(
                                hintTextId = R.string.to_account,
                                text = state.toAccount?.name.orEmpty(),
                                onClick = { picker = Picker.TO_ACCOUNT },
                                modifier = Modifier.fillMaxWidth(),
                            )
                            // Save sets this when the destination is missing or is the same
                            // account as the source.
                            ErrorText(state.toAccountError, R.string.select_different_account)
                            // The flag is computed by withTransferCurrency and is true only for a
                            // transfer whose destination account has a different currency code
                            // than the selected currency.
                            if (state.isCrossCurrencyTransfer) {
                                DecimalTextField(
                                    text = state.destinationAmount,
                                    onValueChanged = { onAction(TransactionCreateAction.ChangeDestinationAmount(it)) },
                                    hintTextId = R.string.amount,
                                    modifier = Modifier.fillMaxWidth(),
                                )
                                // Names the destination account's currency so the user knows which
                                // currency this amount is in.
                                Text(state.selectedDestinationCurrency?.toDisplayValue().orEmpty())
                            }
                        }
                        // Interest and a cross-currency transfer are filed under their own categories.
                        if (!state.isInterest && !state.isCrossCurrencyTransfer) {
                            // Save's categoryError uses this same condition, so a hidden category
                            // field never blocks a save.
                            ClickableTextField(
                                hintTextId = R.string.select_category,
                                text = state.category?.name.orEmpty(),
                                onClick = { picker = Picker.CATEGORY },
                                modifier = Modifier.fillMaxWidth(),
                            )
                            // Reuses the field's hint string as the error message.
                            ErrorText(state.categoryError, R.string.select_category)
                        }
                    }
                }
            }
            SettingsSection(title = stringResource(R.string.date_and_time)) {
                AppCardView {
                    Row(modifier = Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Both fields show the same Date: the date picker replaces it, and the
                        // time picker keeps the day and changes only the hour and minute.
                        ClickableTextField(
                            hintTextId = R.string.select_date,
                            text = state.date.toCompleteDateWithDate(),
                            onClick = { picker = Picker.DATE },
                            modifier = Modifier.weight(1f),
                        )
                        ClickableTextField(
                            hintTextId = R.string.select_time,
                            text = state.date.toTimeAndMinutes(),
                            onClick = { picker = Picker.TIME },
                            modifier = Modifier.weight(1f),
                        )
                    }
                }
            }
            SettingsSection(title = stringResource(R.string.optional_details)) {
                AppCardView {
                    // Notes are optional and are never validated.
                    StringTextField(
                        text = state.notes,
                        onValueChanged = { onAction(TransactionCreateAction.ChangeNotes(it)) },
                        hintTextId = R.string.notes,
                        modifier = Modifier.fillMaxWidth().padding(16.dp),
                    )
                }
            }
            // Shown only for an edited transaction that carries a non-blank update note; the limit
            // comes from settings and falls back to 3 until they load.
            if (state.isEditing && !state.updateNote.isNullOrBlank()) {
                SettingsSection(title = "Edit history") {
                    AppCardView {
                        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            Text("Edits: ${state.editCount} of ${state.transactionEditLimit}")
                            Text(
                                state.updateNote,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }
            // Leaves room below the last section so it can scroll clear of the floating Save
            // button.
            Spacer(modifier = Modifier.height(72.dp))
        }
    }

    // Driven by view-model state rather than by picker, so closing or applying the pad goes
    // through processAction; resultText is the formatted result of the current expression, or
    // empty when the expression does not evaluate.
    if (state.showNumberPad) {
        NumberPadDialog(
            onDismissRequest = { onAction(TransactionCreateAction.DismissNumberPad) },
            onExpressionChange = { onAction(TransactionCreateAction.ChangeExpression(it)) },
            onDoneClick = { onAction(TransactionCreateAction.ApplyNumberPad) },
            resultText = state.numberPadResult,
            expressionText = state.numberPadExpression,
        )
    }
    // The lambda is how any picker closes itself, by setting the local picker back to null.
    Pickers(picker, state, onAction) { picker = null }
}

/**
 * The amount, opened on the number pad; an income may be interest, with the tax on it.
 */
@Composable
private fun AmountFields(state: TransactionCreateState, onAction: (TransactionCreateAction) -> Unit) {
    // Read-only: a tap opens the number pad instead of a keyboard, and the text shown is the plain
    // number the pad produced, such as "12.5", or empty.
    ClickableTextField(
        hintTextId = if (state.isInterest) R.string.total_interest else R.string.amount,
        text = state.amount.value,
        onClick = { onAction(TransactionCreateAction.ShowNumberPad) },
        modifier = Modifier.fillMaxWidth(),
    )
    // A blank amount gets the required message; any other rejected value, such as "0" on a new
    // transaction, gets the must-be-greater-than-zero message.
    ErrorText(
        state.amount.valueError,
        if (state.amount.value.isBlank()) R.string.amount_error_message else R.string.amount_should_greater_than_zero,
    )
    // The interest switch exists only for income; SelectType resets isInterest to false, so
    // switching to another type clears it.
    if (state.type == TransactionType.INCOME) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Interest", modifier = Modifier.weight(1f))
            Switch(
                checked = state.isInterest,
                onCheckedChange = { onAction(TransactionCreateAction.ChangeInterest(it)) },
            )
        }
        // The tax is typed as raw text; Save treats blank or non-numeric text as 0.0.
        if (state.isInterest) {
            DecimalTextField(
                text = state.taxAmount,
                onValueChanged = { onAction(TransactionCreateAction.ChangeTaxAmount(it)) },
                hintTextId = R.string.tax_on_interest,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * Renders nothing when show is false, so callers can place it under every field unconditionally.
 */
@Composable
private fun ErrorText(show: Boolean, messageId: Int) {
    if (show) {
        Text(
            stringResource(messageId),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * The open picker: accounts and categories in a bottom sheet, date and time in their dialogs.
 */
@Composable
private fun Pickers(
    picker: Picker?,
    state: TransactionCreateState,
    onAction: (TransactionCreateAction) -> Unit,
    onDismiss: () -> Unit,
) {
    // Exactly one branch runs for the current picker, and null draws nothing.
    when (picker) {
        Picker.FROM_ACCOUNT, Picker.TO_ACCOUNT -> SafeModalBottomSheet(onDismissRequest = onDismiss) {
            // One bottom sheet serves both account fields, and isFrom decides the filter, the
            // highlighted item and the action sent.
            val isFrom = picker == Picker.FROM_ACCOUNT
            // The source is an account of the selected currency; the destination may be any other.
            val accounts = state.accounts.filter {
                // Example: with the selected currency EUR and accounts A (EUR) and B (USD), the
                // source list is only A, and once A is the source the destination list is only B;
                // with no source chosen, every account qualifies as a destination.
                if (isFrom) it.currency.code == state.currency.code else it.id != state.fromAccount?.id
            }
            // accountItems keep their own order and formatted amounts, and only those whose id is
            // in the filtered accounts are offered.
            val items = state.accountItems.filter { item -> accounts.any { it.id == item.id } }
            // The highlight is found by id, so it is null when the current pick is not in the
            // filtered list.
            val selected = if (isFrom) state.fromAccount else state.toAccount
            AccountSelectionScreen(
                accounts = items,
                selectedAccount = items.find { it.id == selected?.id },
                onAccountSelected = { item ->
                    val account = accounts.first { it.id == item.id }
                    onAction(
                        if (isFrom) TransactionCreateAction.SelectFromAccount(account)
                        else TransactionCreateAction.SelectToAccount(account)
                    )
                },
                onDismiss = onDismiss,
            )
        }
        // Shows the category list in a bottom sheet; selecting one sends SelectCategory.
        Picker.CATEGORY -> SafeModalBottomSheet(onDismissRequest = onDismiss) {
            // Only income uses income categories; expense and transfer both list expense
            // categories, matching the view model's default-category choice.
            val categoryType = if (state.type == TransactionType.INCOME) CategoryType.INCOME else CategoryType.EXPENSE
            CategorySelectionScreen(
                categories = state.categories.filter { it.type == categoryType },
                selectedCategory = state.category,
                onDismiss = onDismiss,
                onCategorySelected = { onAction(TransactionCreateAction.SelectCategory(it)) },
            )
        }
        // Confirming sends the picked Date, then closes the dialog.
        Picker.DATE -> AppDatePickerDialog(
            currentDate = state.date,
            onDismiss = onDismiss,
            onConfirm = {
                onAction(TransactionCreateAction.SelectDate(it))
                onDismiss()
            },
        )
        Picker.TIME -> {
            // Starts from the current transaction date, so the dialog opens at its hour and
            // minute.
            val calendar = Calendar.getInstance().apply { time = state.date }
            AppTimePickerDialog(
                initialTime = Triple(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true),
                onDismiss = onDismiss,
                onConfirm = { (hour, minute, _) ->
                    calendar.set(Calendar.HOUR_OF_DAY, hour)
                    calendar.set(Calendar.MINUTE, minute)
                    onAction(TransactionCreateAction.SelectDate(calendar.time))
                    onDismiss()
                },
            )
        }
        null -> Unit
    }
}
