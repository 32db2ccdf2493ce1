/*
 * Wraps Material's TimePicker in an AlertDialog. Its Select button reads the picker state back
 * into the same Triple shape the dialog was opened with.
 */
package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import com.obnotia.designsystem.utils.AppPreviewsLightAndDarkMode

/**
 * Time picker dialog. initialTime and the value handed to onConfirm are (hour, minute, is24Hour);
 * closing the dialog is left to the caller.
 */
@Composable
fun AppTimePickerDialog(
    initialTime: Triple<Int, Int, Boolean>,
    onDismiss: () -> Unit,
    onConfirm: (Triple<Int, Int, Boolean>) -> Unit,
) {
    // The state is remembered, so the user's changes survive recomposition. initialTime is read
    // when the state is first created.
    val timePickerState = rememberTimePickerState(
        initialHour = initialTime.first,
        initialMinute = initialTime.second,
        is24Hour = initialTime.third,
    )
    // Select reads hour, minute and mode from the state at click time. Cancel and outside taps
    // both go to onDismiss. The picker fills the dialog's text slot because AlertDialog has no
    // body slot of its own.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = { onConfirm(Triple(timePickerState.hour, timePickerState.minute, timePickerState.is24hour)) },
                content = ComposableSingletonsAppTimePickerDialogKt.selectButtonText,
            )
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = ComposableSingletonsAppTimePickerDialogKt.cancelButtonText)
        },
        text = { TimePicker(state = timePickerState) },
    )
}

@AppPreviewsLightAndDarkMode
@Composable
private fun AppTimePickerDialogPreview() {
    ObnoTiaPreviewTheme(content = ComposableSingletonsAppTimePickerDialogKt.timePickerDialogPreview)
}
