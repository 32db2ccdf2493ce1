/*
 * Draws the currency settings page and turns every tap into a CurrencyAction; the composables hold
 * no state of their own. CurrencyCustomiseScreen collects CurrencyViewModel's state and passes it,
 * with processAction, to CurrencyScreen. CurrencyScreen renders a currency card, one radio row per
 * CurrencyPosition and NumberFormatType entry, a Save button, and the currency sheet and delete
 * dialog driven by state flags. Both overlays close only through actions, so the view model has to
 * clear showCurrencySelection or showDeleteDialog for them to go away.
 */
package com.fenraro.financemanager.feature.currency

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.ui.components.AppCardView
import com.fenraro.financemanager.core.designsystem.ui.components.SettingRow
import com.fenraro.financemanager.core.designsystem.ui.components.financemanagerTopAppBar
import com.fenraro.financemanager.core.model.CurrencyPosition
import com.fenraro.financemanager.core.model.toDisplayValue
import com.fenraro.financemanager.core.settings.domain.model.NumberFormatType
import com.fenraro.financemanager.feature.country.CountryCurrencySelectionBottomSheet
import com.fenraro.financemanager.feature.country.CountrySelectionEvent
import com.fenraro.financemanager.feature.currency.components.TextFormatSelectionView
import org.koin.androidx.compose.koinViewModel
import com.fenraro.financemanager.feature.currency.ComposableSingletonsCurrencyCustomiseScreenKt as Singletons

/**
 * Resolves CurrencyViewModel through Koin unless a caller passes another instance.
 */
@Composable
fun CurrencyCustomiseScreen(
    viewModel: CurrencyViewModel = koinViewModel(),
) {
    val state by viewModel.state.collectAsState()
    // processAction is passed as a function reference, so every action below reaches the view
    // model unchanged.
    CurrencyScreen(state = state, onAction = viewModel::processAction)
}

@Composable
fun CurrencyScreen(
    state: CurrencyState,
    onAction: (CurrencyAction) -> Unit,
) {
    Scaffold(
        topBar = {
            financemanagerTopAppBar(
                title = stringResource(R.string.currency),
                navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
                navigationBackClick = { onAction(CurrencyAction.ClosePage) },
                actions = {
                    IconButton(
                        onClick = { onAction(CurrencyAction.ShowDeleteDialog) },
                        content = Singletons.deleteIcon,
                    )
                },
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = Singletons.saveText,
                icon = Singletons.saveIcon,
                onClick = { onAction(CurrencyAction.Save) },
            )
        },
    ) { contentPadding ->
        Column(modifier = Modifier.padding(contentPadding)) {
            AppCardView(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                // Tapping the row's control icon sends ShowCurrencySelection. The row's value is
                // the currency's toDisplayValue, and its description is the currency's name.
                SettingRow(
                    title = stringResource(R.string.currency),
                    image = Icons.Outlined.Payments,
                    controlActionIconClicked = { onAction(CurrencyAction.ShowCurrencySelection) },
                    value = state.currency.toDisplayValue(),
                    description = state.currency.name,
                    isTopRadius = true,
                )
            }
            SectionTitle(stringResource(R.string.currency_position))
            // One row per CurrencyPosition entry. The radio button and the preview share one
            // select lambda, so both send the same ChangePosition.
            CurrencyPosition.entries.forEach { position ->
                val select = { onAction(CurrencyAction.ChangePosition(position)) }
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(selected = state.currency.position == position, onClick = select)
                    // Previews the position with the current currency symbol, so the preview
                    // follows a newly picked currency.
                    TextFormatSelectionView(
                        position = position,
                        symbol = state.currency.symbol,
                        onClick = select,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
            SectionTitle(stringResource(R.string.number_format))
            // Both the row and its radio button send ChangeNumberFormat, so a tap anywhere on the
            // row picks that format.
            NumberFormatType.entries.forEach { type ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onAction(CurrencyAction.ChangeNumberFormat(type)) }
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(
                        selected = state.numberFormatType == type,
                        onClick = { onAction(CurrencyAction.ChangeNumberFormat(type)) },
                    )
                    // The sample is fixed per type. This when has no else branch, so a new
                    // NumberFormatType entry will not compile until it is given a sample here.
                    Text(
                        when (type) {
                            NumberFormatType.WITHOUT_ANY_SEPARATOR -> "1000.00"
                            NumberFormatType.WITH_COMMA_SEPARATOR -> "1,000.00"
                        },
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            }
        }
    }

    // Selecting a country and dismissing both come back as actions. The sheet stays composed until
    // the view model sets showCurrencySelection to false.
    if (state.showCurrencySelection) {
        CountryCurrencySelectionBottomSheet(
            onEvent = { event ->
                when (event) {
                    is CountrySelectionEvent.CountrySelected ->
                        onAction(CurrencyAction.SelectCurrency(event.country))
                    CountrySelectionEvent.Dismiss -> onAction(CurrencyAction.DismissCurrencySelection)
                }
            },
        )
    }

    // Delete, Cancel and a tap outside all send actions; the dialog only disappears once
    // showDeleteDialog becomes false.
    if (state.showDeleteDialog) {
        AlertDialog(
            onDismissRequest = { onAction(CurrencyAction.DismissDeleteDialog) },
            confirmButton = {
                TextButton(
                    onClick = { onAction(CurrencyAction.RemoveCurrency) },
                    content = Singletons.deleteText,
                )
            },
            dismissButton = {
                TextButton(
                    onClick = { onAction(CurrencyAction.DismissDeleteDialog) },
                    content = Singletons.cancelText,
                )
            },
            title = Singletons.deleteCurrencyTitle,
            text = {
                Column {
                    // The message resource is chosen from deleteAssociatedData, so it switches as
                    // soon as the checkbox state changes.
                    Text(
                        stringResource(
                            if (state.deleteAssociatedData) R.string.delete_currency_message_delete_data
                            else R.string.delete_currency_message_keep_data
                        )
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The checkbox only mirrors state. A tap sends ChangeDeleteAssociatedData,
                        // and the box updates when the new state arrives.
                        Checkbox(
                            checked = state.deleteAssociatedData,
                            onCheckedChange = { onAction(CurrencyAction.ChangeDeleteAssociatedData(it)) },
                        )
                        Text(stringResource(R.string.delete_associated_data))
                    }
                }
            },
        )
    }
}

/**
 * Heading in the primary colour with 16 dp start, top and end padding, placed above the position
 * list and the number format list.
 */
@Composable
private fun SectionTitle(title: String) {
    Text(
        title,
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.titleSmall,
    )
}
