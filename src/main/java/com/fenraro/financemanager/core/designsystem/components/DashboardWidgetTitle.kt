/*
 * Draws a full-width header row for dashboard widgets, with the title uppercased on the left and,
 * optionally, a "View All" text button on the right. The button appears only when a click callback
 * is passed. The preview below shows the title alone.
 */
package com.fenraro.financemanager.core.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import com.obnotia.designsystem.utils.AppPreviewsLightAndDarkMode

/**
 * The caller's modifier styles the outer row, which always fills the available width.
 */
@Composable
fun DashboardWidgetTitle(
    title: String,
    modifier: Modifier = Modifier,
    onViewAllClick: (() -> Unit)? = null
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the title all width left after the button is measured, so the button
        // keeps its own size at the right edge.
        Text(
            text = title.uppercase(),
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Left,
            style = MaterialTheme.typography.bodyMedium
        )
        // The "view all" action is shown only when a click handler is supplied
        if (onViewAllClick != null) {
            // The nullable lambda is smart-cast to non-null inside this check, so it is passed
            // straight through as onClick.
            TextButton(onClick = onViewAllClick) {
                Text(
                    text = "View All",
                    modifier = Modifier,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Right,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

@AppPreviewsLightAndDarkMode
@Composable
fun DashboardWidgetTitlePreview() {
    ObnoTiaPreviewTheme(0.dp) {
        // With onViewAllClick left null, this preview shows "BUDGET DETAILS" without the View All
        // button.
        DashboardWidgetTitle("Budget details")
    }
}
