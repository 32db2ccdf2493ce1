/*
 * Holds composable lambdas as single shared values, so callers reuse the same instances instead of
 * building new ones. One is a preview that stacks two FilterContentView variants; the other three
 * draw 22dp rounded icons for a filter list, a right chevron and a left chevron.
 */
package com.fenraro.financemanager.feature.filter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.FilterList
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.model.DateRangeType
import com.fenraro.financemanager.core.model.TransactionType

internal object ComposableSingletonsFilterViewKt {
  /**
   * Both views share one Column aligned top-start, so they appear one above the other for
   * comparison.
   */
  internal val filterContentPreview: @Composable () -> Unit = @Composable {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
      // All three list arguments are empty here, giving the baseline state.
      FilterContentView(
        filterState = FilterState(
          "This Month (11/2023)", DateRangeType.ALL,
          emptyList(), emptyList(),
          emptyList(), false, false,
          false, false, true,
          false,
        ), onFilterEvent = {}, modifier = Modifier.fillMaxWidth()
      )
      // Differs from the first by listing TRANSFER and INCOME and by several boolean arguments.
      FilterContentView(
        filterState = FilterState(
          "This Month (11/2023)", DateRangeType.ALL,
          emptyList(), emptyList(),
          listOf(TransactionType.TRANSFER, TransactionType.INCOME),
          true, true, false,
          false, true, false,
        ), onFilterEvent = {}, modifier = Modifier.fillMaxWidth()
      )
    }
  }

  /**
   * The BoxScope receiver means this lambda can only run inside a Box content slot.
   */
  internal val filterIcon: @Composable BoxScope.() -> Unit = @Composable {
    // A null contentDescription leaves the icon unannounced by accessibility services.
    Icon(
      imageVector = Icons.Rounded.FilterList,
      contentDescription = null,
      modifier = Modifier.size(22.dp)
    )
  }

  internal val chevronRightIcon: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Rounded.ChevronRight,
      contentDescription = null,
      modifier = Modifier.size(22.dp)
    )
  }

  internal val chevronLeftIcon: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Rounded.ChevronLeft,
      contentDescription = null,
      modifier = Modifier.size(22.dp)
    )
  }
}
