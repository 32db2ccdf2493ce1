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
   * Padding is applied before size, so the 32dp icon sits in a 64dp box (16dp on each side),
   * tinted to read on the primary container color.
   */
  val addIcon: @Composable () -> Unit = {
    val imageVector = Icons.Filled.Add
    val contentDescription: String? = null
    val tint = MaterialTheme.colorScheme.onPrimaryContainer
    val modifier = Modifier.padding(16.dp)
    Icon(
        imageVector,
        contentDescription = contentDescription,
        modifier = modifier.size(32.dp),
        tint = tint
    )
  }
  /**
   * Padding here is 0dp horizontal and 4dp vertical, adding height above and below the label.
   */
  val gotItButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = "Got it!",
        modifier = Modifier.padding(0.dp, 4.dp),
        style = MaterialTheme.typography.labelLarge
    )
  }
}
