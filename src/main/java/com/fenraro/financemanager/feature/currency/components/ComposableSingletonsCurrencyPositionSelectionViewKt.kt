/*
 * Provides one stored composable lambda that stacks two TextFormatSelectionView rows, a
 * CurrencyPosition.PREFIX row above a CurrencyPosition.SUFFIX row, both showing "$", ignoring
 * clicks and filling the width.
 */
package com.fenraro.financemanager.feature.currency.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.fenraro.financemanager.core.model.CurrencyPosition

/**
 * As a Kotlin object, positionsPreview is built once on first access, and every reader gets that
 * same lambda instance.
 */
object ComposableSingletonsCurrencyPositionSelectionViewKt {
  // Sample content showing the prefix and suffix variants stacked in a column
  @Suppress("UNCHECKED_CAST")
  internal val positionsPreview: Function2<Composer, Int, Unit> = composableLambdaInstance(
      1557256836,
      false,
      @Composable {
        // Arrangement.Top adds no spacing, so the only gaps between the rows come from their
        // padding modifiers.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
          // There is no bottom padding here, so the gap between the rows is the second row's 16.dp
          // top padding rather than 32.dp.
          TextFormatSelectionView(position = CurrencyPosition.PREFIX, symbol = "$", onClick
              = ({ }), modifier = Modifier.padding(start = 16.dp, top = 16.dp,
              end = 16.dp).`fillMaxWidth`())
          TextFormatSelectionView(position = CurrencyPosition.SUFFIX, symbol = "$", onClick
              = ({ }), modifier = Modifier.padding(16.dp).`fillMaxWidth`())
        }
      }) as Function2<Composer, Int, Unit>
}
