/*
 * Shows a delete confirmation. DeleteDialogItem wraps DeleteDialogContent in a Dialog, and the
 * content is a rounded card with a title, a message and two text buttons wired straight to the
 * callbacks. Neither callback closes the dialog. The dialog stays on screen while DeleteDialogItem
 * is composed, so the caller hides it by no longer composing it.
 */
package com.fenraro.financemanager.core.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.fenraro.financemanager.core.designsystem.R
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import com.obnotia.designsystem.utils.AppPreviewsLightAndDarkMode

/**
 * Asks whether to delete an item: "Yes, delete" calls onConfirm; "No, keep" and dismissing the
 * dialog call onDismiss.
 */
@Composable
fun DeleteDialogItem(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    Dialog(onDismissRequest = onDismiss) {
        DeleteDialogContent(onConfirm, onDismiss)
    }
}

/**
 * Has no Dialog of its own, so the preview below can draw it directly and it can be placed in any
 * container.
 */
@Composable
fun DeleteDialogContent(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    Card(shape = RoundedCornerShape(24.dp)) {
        // Puts 16dp between the title, the message and the button row, inside the card's 24dp
        // padding.
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                stringResource(R.string.delete),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge,
            )
            Text(stringResource(R.string.delete_item_message), style = MaterialTheme.typography.bodyMedium)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
            ) {
                // With Arrangement.End both buttons sit at the right edge, and the confirm button,
                // declared second, is the rightmost. The button labels come from
                // ComposableSingletonsDeleteDialogItem.
                TextButton(onClick = onDismiss) { ComposableSingletonsDeleteDialogItem.keepButtonText() }
                TextButton(onClick = onConfirm) { ComposableSingletonsDeleteDialogItem.deleteButtonText() }
            }
        }
    }
}

@AppPreviewsLightAndDarkMode
@Composable
private fun DeleteDialogContentPreview() {
    // Renders the preview content held by ComposableSingletonsDeleteDialogItem inside
    // ObnoTiaPreviewTheme.
    ObnoTiaPreviewTheme(content = ComposableSingletonsDeleteDialogItem.deleteDialogPreview)
}
