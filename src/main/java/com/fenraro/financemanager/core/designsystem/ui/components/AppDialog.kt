/*
 * Wraps Material's AlertDialog with plain text for the title, the message and both button labels.
 */
package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import com.obnotia.designsystem.utils.AppPreviewsLightAndDarkMode

/**
 * Confirmation dialog with a title, a message and confirm/dismiss buttons.
 */
@Composable
fun AppDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    dialogTitle: String,
    dialogText: String,
    confirmText: String,
    dismissText: String,
) {
    // onDismiss serves the dismiss button as well as outside taps and back, so the caller cannot
    // tell them apart. Confirming does not hide the dialog; the caller must stop composing it.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) { Text(confirmText) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(dismissText) }
        },
        title = { Text(dialogTitle) },
        text = { Text(dialogText) },
    )
}

@AppPreviewsLightAndDarkMode
@Composable
private fun AppDialogPreview() {
    ObnoTiaPreviewTheme(content = ComposableSingletonsAppDialogKt.appDialogPreview)
}
