/*
 * Supplies fixed composable lambdas for the category transaction list: an empty-state entry, a
 * filter row, a screen preview and an edit icon. The first two take LazyItemScope as receiver, so
 * they can be passed wherever a lazy list item's content is expected. The preview feeds the shared
 * sample state into the tab screen content together with an action handler that does nothing.
 */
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
 * Every lambda below is built once, and each use gets the same instance rather than a new
 * one.
 */
internal object ComposableSingletonsCategoryTransactionListScreenKt {
  /**
   * Takes its message and drawable from two resource modules, the feature's own and the design
   * system's, and is inset 16dp at the sides and 32dp from the top.
   */
  internal val noTransactionsItem: @Composable LazyItemScope.() -> Unit =
      {
        EmptyItem(stringResource(R.string.no_transactions_available),
        DesignSystemR.drawable.ic_no_grouping_available,
        Modifier.fillMaxSize().padding(start = 16.dp, top = 32.dp, end = 16.dp))
      }

  /**
   * The filter view spans the full width but keeps 6dp clear at its end edge.
   */
  internal val filterItem: @Composable LazyItemScope.() -> Unit =
      {
        FilterView(Modifier.fillMaxWidth().padding(end = 6.dp))
      }

  /**
   * Remember keeps one empty handler across recompositions, so the content is not handed a new
   * lambda each time.
   */
  internal val screenPreview: @Composable () -> Unit =
      {
        // Actions are ignored here
        CategoryTransactionTabScreenContent(false, sampleCategoryTransactionState,
        remember<(CategoryTransactionAction) -> Unit> { {} })
      }

  /**
   * An empty string, not null, is passed as the icon's description.
   */
  internal val editIcon: @Composable () -> Unit =
      { Icon(imageVector = Icons.Outlined.Edit, contentDescription = "") }
}
