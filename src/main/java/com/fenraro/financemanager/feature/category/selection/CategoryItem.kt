/*
 * Draws one category row and supplies trailing contents for it. CategoryItem lays out the icon
 * view, then the name taking all remaining width, then the caller's trailing slot. The three are
 * spaced 16 dp apart and vertically centred. CategoryItemDefaults offers a chevron, any icon, or a
 * checkbox for that slot.
 */
package com.fenraro.financemanager.feature.category.selection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.ui.components.IconAndBackgroundView

/**
 * One category row: its icon in its colour, the name, and a trailing slot.
 */
@Composable
fun CategoryItem(
    categoryName: String,
    categoryIcon: String,
    categoryHexColor: String,
    modifier: Modifier = Modifier,
    trailingContent: @Composable () -> Unit = {},
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconAndBackgroundView(categoryIcon, categoryHexColor)
        Text(
            text = categoryName,
            modifier = Modifier.weight(1f),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyLarge,
        )
        // The default trailing slot is empty, so the name then runs to the row's end.
        trailingContent()
    }
}

object CategoryItemDefaults {
    @Composable
    fun ChevronTrailing() {
        // These icons have no content description, so they add no label for accessibility
        // services.
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
    }

    @Composable
    fun IconTrailing(icon: ImageVector) {
        Icon(icon, contentDescription = null)
    }

    /**
     * onCheckedChange is null, so the checkbox only shows its state and takes no taps; the row's
     * own click has to do the toggling.
     */
    @Composable
    fun MultiCheckedTrailing(checked: Boolean) {
        Checkbox(checked = checked, onCheckedChange = null)
    }
}
