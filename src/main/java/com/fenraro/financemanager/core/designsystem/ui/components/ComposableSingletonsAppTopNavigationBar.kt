package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Suppress("ClassName")
internal object ComposableSingletonsAppTopNavigationBarKt {
  val lambda1480881797: @Composable RowScope.() -> Unit = {
  }
  val lambda2097056656: @Composable () -> Unit = {
    val imageVector = Icons.Outlined.Settings
    val contentDescription: String? = null
    Icon(imageVector, contentDescription)
  }
  /**
   * The settings button's click does nothing, and its icon has no content description.
   */
  val lambda238232594: @Composable RowScope.() -> Unit = {
    val onClick: () -> Unit = {
    }
    IconButton(
        onClick = onClick,
        content = ComposableSingletonsAppTopNavigationBarKt.lambda2097056656
    )
  }
  val lambda1632983593: @Composable RowScope.() -> Unit = {
  }
  /**
   * Renders the bar twice, once titled with a settings action and once with an empty title and no
   * actions, so both layouts show together.
   */
  val lambda926886420: @Composable () -> Unit = {
    financemanagerTopAppBar(title = "Home", actions = lambda238232594)
    financemanagerTopAppBar(title = "", actions = lambda1632983593)
  }
}
