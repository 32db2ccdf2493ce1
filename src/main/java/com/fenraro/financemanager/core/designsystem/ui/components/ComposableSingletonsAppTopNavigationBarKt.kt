/*
 * Holds shared composable lambdas for the top app bar and a preview that uses them. The settings
 * action wraps the settings icon in a button with an empty click handler, and the preview passes
 * it or an empty action slot to financemanagerTopAppBar.
 */
package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Suppress("ClassName")
internal object ComposableSingletonsAppTopNavigationBarKt {
  val emptyRowContent: @Composable RowScope.() -> Unit = {
  }
  val settingsIcon: @Composable () -> Unit = {
    Icon(Icons.Outlined.Settings, null)
  }
  /**
   * Reuses the settingsIcon property as the button content, so every use shares one lambda
   * instance.
   */
  val settingsAction: @Composable RowScope.() -> Unit = {
    IconButton(
        onClick = {},
        content = ComposableSingletonsAppTopNavigationBarKt.settingsIcon
    )
  }
  val noActions: @Composable RowScope.() -> Unit = {
  }
  /**
   * Draws the bar twice: once with a title and the settings action, and once with an empty title
   * and no actions.
   */
  val topAppBarPreview: @Composable () -> Unit = {
    financemanagerTopAppBar(title = "Home", actions = settingsAction)
    financemanagerTopAppBar(title = "", actions = noActions)
  }
}
