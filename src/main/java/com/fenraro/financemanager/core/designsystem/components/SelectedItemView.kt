/*
 * Draws one row: a caller-chosen icon, a title, a count string and a right-arrow icon, in that
 * order. Size, padding and any click handling come only from the caller's modifier.
 */
package com.fenraro.financemanager.core.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
fun SelectedItemView(
    title: String,
    selectedCount: String,
    icon: ImageVector,
    modifier: Modifier = Modifier
) {
    // Children align to the top by default; only the two texts override this to center, so the
    // icons stay top-aligned in a taller row.
    Row(
        modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Icon(icon, contentDescription = null)
        Text(
            title,
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp)
                .weight(1f)
                .align(Alignment.CenterVertically)
        )
        Text(
            selectedCount,
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp)
                .align(Alignment.CenterVertically)
        )
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
    }
}
