/*
 * Holds reusable composable lambdas for the month picker. The cancel and OK labels are read from
 * string resources and shown in uppercase. The preview shows MonthPicker for the date the clock
 * gives when it runs. Each label takes a RowScope receiver so it fits a button's content slot
 * directly.
 */
package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.common.utils.toMonth
import com.fenraro.financemanager.core.common.utils.toYearInt
import com.fenraro.financemanager.core.designsystem.R
import java.util.Date

@Suppress("ClassName")
internal object ComposableSingletonsMonthPickerKt {
  /**
   * Kotlin's uppercase() uses locale-invariant rules, so the case change does not vary with the
   * device locale.
   */
  val cancelButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel).uppercase())
  }
  val okButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.ok).uppercase())
  }
  /**
   * Each Date() reads the clock on its own, and both handlers are empty, so picking in the preview
   * changes no state; padding comes before background in the chain, so the rounded background is
   * inset by 16dp.
   */
  val monthPickerPreview: @Composable () -> Unit = {
    MonthPicker(
        date = Date().toMonth(),
        year = Date().toYearInt(),
        onMonthYearChanged = { _, _ ->
        },
        onDismiss = {
        },
        modifier = Modifier.wrapContentSize().padding(16.dp)
            .background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.dp))
    )
  }
}
