/*
 * Keeps two fixed composable lambdas for the FAB guide dialog in one object, so each is created
 * once and reused: a plus icon and the label for the confirm button.
 */
package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("ClassName")
internal object ComposableSingletonsFabInteractionGuideDialogKt {
  /**
   * There is no content description, so accessibility services skip the icon; 16dp padding on each
   * side of a 32dp icon gives a 64dp footprint.
   */
  val addIcon: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Add,
        contentDescription = null,
        modifier = Modifier.padding(16.dp).size(32.dp),
        tint = MaterialTheme.colorScheme.onPrimaryContainer
    )
  }
  /**
   * The RowScope receiver lets this be passed straight into a button's content slot.
   */
  val gotItButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = "Got it!",
        modifier = Modifier.padding(0.dp, 4.dp),
        style = MaterialTheme.typography.labelLarge
    )
  }
}
