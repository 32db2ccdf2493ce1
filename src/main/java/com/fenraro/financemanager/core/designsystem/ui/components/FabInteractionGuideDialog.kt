/*
 * Shows a modal that explains the add button. A rounded card holds the add icon in a tinted
 * circle, a centred line of text and a single button.
 */
package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/**
 * First-run hint for the add button: shows the button's icon with a short explanation; "Got it!"
 * and dismissing both call onDismiss.
 */
@Composable
fun FabInteractionGuideDialog(onDismiss: () -> Unit) {
    // Back presses and outside taps call onDismissRequest, and the button reuses the same
    // callback, so every way out ends in onDismiss. The dialog stays until the caller stops
    // composing it.
    Dialog(onDismissRequest = onDismiss) {
        Card(shape = RoundedCornerShape(24.dp)) {
            // The 24dp padding keeps the content off the card's rounded 24dp corners, and the 16dp
            // spacing separates the icon, the text and the button.
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The Box has no size of its own, so the circular primaryContainer fill takes the
                // padded size of the icon inside it.
                Box(modifier = Modifier.background(MaterialTheme.colorScheme.primaryContainer, CircleShape)) {
                    ComposableSingletonsFabInteractionGuideDialogKt.addIcon()
                }
                Text(
                    text = "Tap the add button to record a new transaction.",
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge,
                )
                // The button only dismisses; it records nothing.
                Button(onClick = onDismiss, content = ComposableSingletonsFabInteractionGuideDialogKt.gotItButtonText)
            }
        }
    }
}
