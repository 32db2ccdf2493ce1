package com.fenraro.financemanager.feature.category.transaction

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.fenraro.financemanager.core.designsystem.components.EmptyItem
import com.fenraro.financemanager.core.designsystem.R as DesignSystemR
import com.fenraro.financemanager.feature.category.R
import com.fenraro.financemanager.feature.filter.FilterView

/**
 * Every lambda below is built once, and each getter returns the same instance rather than a new
 * one.
 */
internal object ComposableSingletonsCategoryTransactionListScreenKt {
  /**
   * The padding is 16dp on start and end, which follow layout direction, and 32dp on top, with
   * none on the bottom.
   */
  private val `lambda$1785764931`: @Composable LazyItemScope.() -> Unit =
      {
        EmptyItem(stringResource(R.string.no_transactions_available),
        DesignSystemR.drawable.ic_no_grouping_available,
        Modifier.fillMaxSize().padding(start = 16.dp, top = 32.dp, end = 16.dp))
      }

  /**
   * Only the end side gets 6dp of padding.
   */
  private val `lambda$1262628478`: @Composable LazyItemScope.() -> Unit =
      {
        FilterView(Modifier.fillMaxWidth().padding(end = 6.dp))
      }

  /**
   * The remembered no-op handler stays the same instance across recompositions, so the content
   * sees no new callback.
   */
  private val `lambda$_2068066904`: @Composable () -> Unit =
      {
        // Actions are ignored here
        CategoryTransactionTabScreenContent(false, uiState,
        remember<(CategoryTransactionAction) -> Unit> { {} })
      }

  private val `lambda$900529049`: @Composable () -> Unit =
      { Icon(imageVector = Icons.Outlined.Edit, contentDescription = "") }

  internal fun `getLambda$1785764931`(): @Composable LazyItemScope.() -> Unit = `lambda$1785764931`

  internal fun `getLambda$1262628478`(): @Composable LazyItemScope.() -> Unit = `lambda$1262628478`

  internal fun `getLambda$_2068066904`(): @Composable () -> Unit = `lambda$_2068066904`

  internal fun `getLambda$900529049`(): @Composable () -> Unit = `lambda$900529049`
}
