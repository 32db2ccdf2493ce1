/*
 * Supplies composable lambdas for the filter type selection screen: apply and clear-all labels,
 * check and close icons sized for filter chips, and a preview of FilterSelectionView with sample
 * state. Each lambda is held in a val of a singleton object, so every reference gets the same
 * instance rather than a new lambda.
 */
package com.fenraro.financemanager.feature.filter.type

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.feature.filter.R

internal object ComposableSingletonsFilterTypeSelectionViewKt {
  /**
   * The RowScope receiver means this label can only be invoked inside a row-scoped slot, such as a
   * button's content.
   */
  val applyText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.apply), fontWeight = FontWeight.SemiBold)
  }

  val clearAllText: @Composable RowScope.() -> Unit = {
    Text(
      stringResource(R.string.clear_all),
      fontWeight = FontWeight.Medium,
      style = MaterialTheme.typography.labelMedium,
    )
  }

  /**
   * Shows one of two categories and one of two accounts selected, with income picked from all
   * transaction types; onAction ignores every action.
   */
  val filterSelectionPreview: @Composable () -> Unit = {
    val previewState = 
          FilterTypeState(
            availableCategories = listOf(getCategory(1), getCategory(2)),
            selectedCategories = listOf(getCategory(1)),
            availableAccounts = listOf(getAccount(1), getAccount(2)),
            selectedAccounts = listOf(getAccount(1)),
            availableTransactionTypes = TransactionType.entries,
            selectedFilterTypes = listOf(TransactionType.INCOME),
          )
    FilterSelectionView(
      modifier = Modifier.fillMaxSize(),
      state = previewState,
      onAction = { action: FilterTypeAction -> },
    )
  }

  /**
   * A null contentDescription keeps the icon out of accessibility announcements.
   */
  val checkIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Rounded.Check, contentDescription = null, modifier = Modifier
      .size(FilterChipDefaults.IconSize))
  }

  val closeIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Rounded.Close, contentDescription = null, modifier = Modifier
      .size(FilterChipDefaults.IconSize))
  }
}
