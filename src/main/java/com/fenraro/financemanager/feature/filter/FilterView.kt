/*
 * FilterView connects FilterViewModel to the stateless FilterContentView, which only draws the row
 * and reports taps as FilterEvents. The two sheet flags in state decide whether the date-range
 * sheet and the filter sheet are composed. The sheet's own onDismiss and the bottom sheet's
 * dismiss request both send the matching Dismiss event, which clears the flag and removes the
 * sheet on the next recomposition.
 */
package com.fenraro.financemanager.feature.filter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.ui.components.SafeModalBottomSheet
import com.fenraro.financemanager.feature.filter.datefilter.DateFilterSelectionView
import com.fenraro.financemanager.feature.filter.type.FilterTypeSelectionSheet
import org.koin.compose.viewmodel.koinViewModel

/**
 * The filter row of the lists: the current date range, which the arrows step and a tap on it
 * changes, and the filter icon with the count of set filters, which opens the filter sheet.
 */
@Composable
fun FilterView(modifier: Modifier = Modifier) {
    // koinViewModel gives the instance scoped to the current ViewModelStoreOwner, so the state
    // outlives recomposition and configuration changes.
    val viewModel: FilterViewModel = koinViewModel()
    val state by viewModel.state.collectAsState()
    FilterContentView(state, viewModel::onEvent, modifier)
    if (state.showDateFilterSheet) {
        SafeModalBottomSheet(onDismissRequest = { viewModel.onEvent(FilterEvent.DismissDateFilter) }) {
            DateFilterSelectionView(onDismiss = { viewModel.onEvent(FilterEvent.DismissDateFilter) })
        }
    }
    if (state.showFilterTypeSheet) {
        SafeModalBottomSheet(onDismissRequest = { viewModel.onEvent(FilterEvent.DismissFilterType) }) {
            FilterTypeSelectionSheet(onDismiss = { viewModel.onEvent(FilterEvent.DismissFilterType) })
        }
    }
}

/**
 * Stateless, so previews can pass a fixed FilterState and a no-op callback.
 */
@Composable
fun FilterContentView(
    filterState: FilterState,
    onFilterEvent: (FilterEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // The arrows exist only when the range is not ALL. They stay disabled while isLoading,
        // which is true until the first range emission, so no step is sent before the range type
        // is known.
        if (filterState.showDateRangeNavigation) {
            IconButton(
                onClick = { onFilterEvent(FilterEvent.MoveBackward) },
                enabled = !filterState.isLoading,
                content = ComposableSingletonsFilterViewKt.chevronLeftIcon,
            )
        }
        // weight(1f) gives the label all the width the buttons leave, and the whole padded area
        // takes the tap.
        Text(
            text = filterState.label,
            modifier = Modifier
                .weight(1f)
                .clickable { onFilterEvent(FilterEvent.ShowDateFilter) }
                .padding(vertical = 12.dp, horizontal = 8.dp),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyMedium,
        )
        if (filterState.showDateRangeNavigation) {
            IconButton(
                onClick = { onFilterEvent(FilterEvent.MoveForward) },
                enabled = !filterState.isLoading,
                content = ComposableSingletonsFilterViewKt.chevronRightIcon,
            )
        }
        IconButton(onClick = { onFilterEvent(FilterEvent.ShowFilterType) }) {
            BadgedBox(
                badge = {
                    if (filterState.selectedFilterCount > 0) {
                        Badge { Text(filterState.selectedFilterCount.toString()) }
                    }
                },
                content = ComposableSingletonsFilterViewKt.filterIcon,
            )
        }
    }
}
