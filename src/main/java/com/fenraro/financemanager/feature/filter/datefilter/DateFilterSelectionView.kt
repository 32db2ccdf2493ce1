/*
 * DateFilterSelectionView connects DateFilterViewModel to the stateless FilterTypesAndViewContent
 * and closes the sheet when the view model reports Saved. As a result, Select dismisses only after
 * the save call returns, while Cancel dismisses at once without saving. The content lists every
 * preset from dateRangeData, draws a filled marker for the chosen type, and sends taps through the
 * dateRange field's callback. With CUSTOM chosen it adds from/to fields that open a date picker
 * for one bound at a time.
 */
package com.fenraro.financemanager.feature.filter.datefilter

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.common.utils.toCompleteDate
import com.fenraro.financemanager.core.designsystem.ui.components.AppDatePickerDialog
import com.fenraro.financemanager.core.designsystem.ui.components.ClickableTextField
import com.fenraro.financemanager.core.designsystem.utils.ObserveAsEvents
import com.fenraro.financemanager.feature.filter.R
import org.koin.compose.viewmodel.koinViewModel

/**
 * The date-range sheet: Select saves the chosen range and then calls onDismiss.
 */
@Composable
fun DateFilterSelectionView(onDismiss: () -> Unit) {
    val viewModel: DateFilterViewModel = koinViewModel()
    val state by viewModel.state.collectAsState()
    // Saved is the only event, so the when has a single branch, and it hands control back to the
    // caller's onDismiss.
    viewModel.event.ObserveAsEvents { event ->
        when (event) {
            DateFilterEvent.Saved -> onDismiss()
        }
    }
    FilterTypesAndViewContent(state, viewModel::processAction, onDismiss)
}

/**
 * The presets with their bounds (the chosen one checked), from/to fields when Custom is chosen,
 * and Cancel/Select.
 */
@Composable
fun FilterTypesAndViewContent(
    state: DateFilterState,
    onAction: (DateFilterAction) -> Unit,
    onDismiss: () -> Unit = {},
) {
    if (state.isEditing) {
        // dateFilter records which bound the picker edits: FROM_DATE selects startDate and
        // anything else selects endDate.
        val field = if (state.dateFilter == DateFilterType.FROM_DATE) state.startDate else state.endDate
        // Confirm first writes the date through the field's callback and then closes the picker. A
        // null callback still closes it and leaves the date unchanged.
        AppDatePickerDialog(
            currentDate = field.value,
            onDismiss = { onAction(DateFilterAction.DismissDatePicker) },
            onConfirm = {
                field.onValueChange?.invoke(it)
                onAction(DateFilterAction.DismissDatePicker)
            },
        )
    }
    Column(
        modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = stringResource(R.string.date_filter),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
        // A row tap goes to the dateRange callback, which selects the preset and copies its bounds
        // into the from/to fields when it has exactly two.
        state.dateRangeData.forEach { range ->
            val isSelected = range.type == state.dateRange.value
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { state.dateRange.onValueChange?.invoke(range.type) }
                    .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A 20 dp circle, filled with the primary colour and holding a check when
                // selected; otherwise it has a 1 dp outline.
                Box(
                    modifier = if (isSelected) {
                        Modifier.size(20.dp).background(MaterialTheme.colorScheme.primary, CircleShape)
                    } else {
                        Modifier.size(20.dp).border(1.dp, MaterialTheme.colorScheme.outline, CircleShape)
                    },
                    contentAlignment = Alignment.Center,
                ) {
                    if (isSelected) ComposableSingletons.DateFilterViewKt.selectedCheckIcon()
                }
                Column {
                    Text(range.name, style = MaterialTheme.typography.bodyLarge)
                    // Rows with a blank description show only the name.
                    if (range.description.isNotBlank()) {
                        Text(
                            range.description,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }
        // The from/to fields appear only for CUSTOM, although a picked preset's bounds are still
        // copied into startDate and endDate.
        if (state.isRangeSelected) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The fields follow the enum order, so FROM_DATE sits left and TO_DATE right, each
                // taking half the width.
                DateFilterType.entries.forEach { dateFilter ->
                    val field = if (dateFilter == DateFilterType.FROM_DATE) state.startDate else state.endDate
                    // A tap sets isEditing and dateFilter, which opens the picker for this bound;
                    // the text shows the bound formatted by toCompleteDate.
                    ClickableTextField(
                        hintTextId = dateFilter.labelRes,
                        text = field.value.toCompleteDate(),
                        onClick = { onAction(DateFilterAction.ShowDatePicker(dateFilter)) },
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Cancel only closes the sheet; edits held in this view model are not saved.
            OutlinedButton(
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
                content = ComposableSingletons.DateFilterViewKt.cancelText,
            )
            // Select only asks the view model to save; the sheet closes when Saved comes back.
            Button(
                onClick = { onAction(DateFilterAction.Save) },
                modifier = Modifier.weight(1f),
                content = ComposableSingletons.DateFilterViewKt.selectText,
            )
        }
    }
}
