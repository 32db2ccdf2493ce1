/*
 * Holds two preview lambdas that draw a category transaction row from fixed sample values, one for
 * the small variant and one for the full variant.
 */
package com.fenraro.financemanager.feature.category.transaction

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Each lambda is created once and every use gets that same instance.
 */
internal object ComposableSingletonsCategoryTransactionItemKt {
  /**
   * Passes the sample strings with the modifier last and no float argument.
   */
  internal val smallItemPreview: @Composable () -> Unit =
      { CategoryTransactionSmallItem("Utilities", "account_balance",
      "#000000", "\$100.00", Modifier.fillMaxWidth()) }

  /**
   * The full row takes the modifier first, and the trailing 0.5f is the one input the small
   * variant lacks.
   */
  internal val itemPreview: @Composable () -> Unit =
      { CategoryTransactionItem(Modifier.fillMaxWidth(), "Utilities",
      "account_balance", "#000000", "\$100.00", 0.5f) }
}
