/*
 * Draws a bold title row that can end with a "Create new" text button. The title takes all width
 * the button leaves, so the button sits at the end edge; a null callback drops the button and lets
 * the title fill the row.
 */
package com.fenraro.financemanager.core.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun SelectionHeader(
    title: String,
    createNewCallback: (() -> Unit)?,
    modifier: Modifier = Modifier
) {
    Row(
        modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            title,
            modifier = Modifier.weight(1f),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
        // The button is composed only when a callback is given, and tapping it calls that callback
        // directly.
        createNewCallback?.let {
            TextButton(
                onClick = it,
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
                content = {
                    Text("Create new")
                }
            )
        }
    }
}
