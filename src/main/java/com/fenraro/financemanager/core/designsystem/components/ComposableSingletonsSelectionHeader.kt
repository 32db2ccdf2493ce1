/*
 * Supplies the content for an add-new button in the selection header: a small plus icon, a gap,
 * and a medium-weight label taken from string resources.
 */
package com.fenraro.financemanager.core.designsystem.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.fenraro.financemanager.core.designsystem.R

// Shared, capture-free composable lambdas used by the selection header.
object ComposableSingletonsSelectionHeader {
    /**
     * The RowScope receiver means the caller lays these children out horizontally, so icon, spacer
     * and text sit side by side. The icon passes null as its content description, leaving the
     * adjacent label as the only text describing the button.
     */
    internal val addNewButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Rounded.Add, null, Modifier.size(16.dp))
        Spacer(Modifier.width(4.dp))
        Text(stringResource(R.string.add_new), fontWeight = FontWeight.Medium, style = MaterialTheme.typography.labelMedium)
    }
}
