/*
 * Picks a month and year in an inline panel that holds only local state. Month names come from the
 * default locale's DateFormatSymbols: full names to match the incoming date and to report the
 * choice, short names for the grid. Two remembered ints hold the selection. The arrows change the
 * year and grid taps change the month index. Nothing is reported until OK, which sends the full
 * name at that index with the year; Cancel only calls onDismiss.
 */
package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import com.obnotia.designsystem.utils.AppPreviewsLightAndDarkMode
import java.text.DateFormatSymbols

/**
 * Picks a month and year: arrows step the year, a grid of the twelve months picks the month, and
 * OK hands the month's full name and the year to onMonthYearChanged. date is a full month name in
 * the default locale, as Date.toMonth() gives it.
 */
@Composable
fun MonthPicker(
    date: String,
    year: Int,
    onMonthYearChanged: (String, Int) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The symbols are read once and reused, so the grid and the name lookup always use the same
    // locale's names.
    val symbols = remember { DateFormatSymbols.getInstance() }
    // getMonths returns a thirteenth entry, which is empty for the Gregorian calendar, so only the
    // first twelve are kept. Index 0 is January.
    val fullNames = remember(symbols) { symbols.months.take(12) }
    val monthNames = remember(symbols) { symbols.shortMonths.take(12) }
    // This is the index of date among the full names, matched without regard to case. An unknown
    // name gives -1, which leaves no cell highlighted and OK disabled. Both values are read only
    // when first remembered, so later changes to date or year do not move the selection.
    var selectedMonth by remember { mutableIntStateOf(fullNames.indexOfFirst { it.equals(date, ignoreCase = true) }) }
    var selectedYear by remember { mutableIntStateOf(year) }
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The year moves by one per tap, with no lower or upper limit.
            IconButton(onClick = { selectedYear-- }) {
                Icon(Icons.AutoMirrored.Rounded.KeyboardArrowLeft, contentDescription = null)
            }
            Text(
                selectedYear.toString(),
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
            )
            IconButton(onClick = { selectedYear++ }) {
                Icon(Icons.AutoMirrored.Rounded.KeyboardArrowRight, contentDescription = null)
            }
        }
        // The twelve short names split into three rows of four. Row 2, column 1 gives index 2 * 4
        // + 1 = 9, the tenth month.
        monthNames.chunked(4).forEachIndexed { row, names ->
            Row(modifier = Modifier.fillMaxWidth()) {
                names.forEachIndexed { column, name ->
                    val month = row * 4 + column
                    val isSelected = month == selectedMonth
                    // clip comes before background and clickable, so the highlight and the ripple
                    // both stay inside the pill shape. The inner vertical padding enlarges the tap
                    // area.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .padding(4.dp)
                            .clip(RoundedCornerShape(50))
                            .background(if (isSelected) MaterialTheme.colorScheme.primary else Color.Transparent)
                            .clickable { selectedMonth = month }
                            .padding(vertical = 8.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            name,
                            color = if (isSelected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
                        )
                    }
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
        ) {
            TextButton(onClick = onDismiss, content = ComposableSingletonsMonthPickerKt.cancelButtonText)
            // OK is enabled only for a valid index, which keeps the fullNames lookup from ever
            // receiving -1.
            TextButton(
                onClick = { onMonthYearChanged(fullNames[selectedMonth], selectedYear) },
                enabled = selectedMonth >= 0,
                content = ComposableSingletonsMonthPickerKt.okButtonText,
            )
        }
    }
}

@AppPreviewsLightAndDarkMode
@Composable
private fun MonthPickerPreview() {
    ObnoTiaPreviewTheme(content = ComposableSingletonsMonthPickerKt.monthPickerPreview)
}
