/*
 * Holds a preview that draws the regular and small icon views with the same icon name and a black
 * hex color, the small one at 12dp.
 */
package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

@Suppress("ClassName")
internal object ComposableSingletonsIconAndBackgroundViewKt {
  val iconAndBackgroundViewPreview: @Composable () -> Unit = {
    IconAndBackgroundView("account_balance_wallet", "#000000")
    SmallIconAndBackgroundView("account_balance_wallet", "#000000", size = 12.dp)
  }
}
