/*
 * Shows a Material date picker in a dialog and converts between the caller's local Date and the
 * picker's day millis. toUtcDayMillis builds the starting selection, and withUtcDay writes the
 * picked day back onto the original Date. The two helpers must agree on the calendar day in both
 * directions.
 */
package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import com.obnotia.designsystem.utils.AppPreviewsLightAndDarkMode
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Date picker dialog opened on currentDate. Select hands the picked day to onConfirm, keeping the
 * time of day of currentDate; closing the dialog is left to the caller.
 */
@Composable
fun AppDatePickerDialog(
    currentDate: Date,
    onDismiss: () -> Unit,
    onConfirm: (Date) -> Unit,
) {
    // The picker works on UTC midnights: the local calendar day of currentDate is moved there.
    val datePickerState = rememberDatePickerState(initialSelectedDateMillis = currentDate.toUtcDayMillis())
    // If nothing is selected, Select makes no call at all, so onConfirm never receives a null day.
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    datePickerState.selectedDateMillis?.let { onConfirm(currentDate.withUtcDay(it)) }
                },
                content = ComposableSingletonsAppDatePickerDialogKt.selectButtonText,
            )
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = ComposableSingletonsAppDatePickerDialogKt.cancelButtonText)
        },
    ) {
        DatePicker(state = datePickerState)
    }
}

/**
 * The local year, month and day are copied into a UTC calendar. clear() first zeroes every other
 * field, so the result is exactly that day's UTC midnight. A local time of 23:30 therefore still
 * highlights the same local day.
 */
private fun Date.toUtcDayMillis(): Long {
    val local = Calendar.getInstance().apply { time = this@toUtcDayMillis }
    return Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        clear()
        set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH))
    }.timeInMillis
}

private fun Date.withUtcDay(utcDayMillis: Long): Date {
    // The picked millis are read in UTC so that a UTC midnight does not land on the previous day
    // in zones behind UTC.
    val picked = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = utcDayMillis }
    // Only year, month and day are set on a local calendar that holds the original Date, so its
    // hour, minute, second and millisecond carry over.
    return Calendar.getInstance().apply {
        time = this@withUtcDay
        set(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH))
    }.time
}

@AppPreviewsLightAndDarkMode
@Composable
private fun AppDatePickerDialogPreview() {
    ObnoTiaPreviewTheme(content = ComposableSingletonsAppDatePickerDialogKt.datePickerDialogPreview)
}
