package com.fenraro.financemanager.feature.category.transaction

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Each lambda is created once and its getter returns that same instance on every call.
 */
internal object ComposableSingletonsCategoryTransactionItemKt {
  /**
   * The backslash stops string templating, so the text shows "$100.00" as written.
   */
  private val `lambda$1213250150`: @Composable () -> Unit =
      { CategoryTransactionSmallItem("Utilities", "account_balance",
      "#000000", "\$100.00", Modifier.fillMaxWidth()) }

  private val `lambda$1990612303`: @Composable () -> Unit =
      { CategoryTransactionItem(Modifier.fillMaxWidth(), "Utilities",
      "account_balance", "#000000", "\$100.00", 0.5f) }

  internal fun `getLambda$1213250150`(): @Composable () -> Unit = `lambda$1213250150`

  internal fun `getLambda$1990612303`(): @Composable () -> Unit = `lambda$1990612303`
}
