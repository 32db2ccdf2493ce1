/*
 * Keeps a single composable lambda that renders the prefix and suffix layouts of
 * TextFormatSelectionView one above the other, each given "$", a click handler that does nothing
 * and a full-width padded modifier.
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
 * Because it is initialised once as an object, positionsPreview always refers to the same lambda.
 */
object ComposableSingletonsTextFormatSelectionViewKt {
  // Sample content showing the prefix and suffix variants stacked in a column
  @Suppress("UNCHECKED_CAST")
  internal val positionsPreview: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -54425426,
      false,
      @Composable {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
          // Leaving out bottom padding keeps the space between the two rows at 16.dp, supplied
          // only by the next row's top padding.
          TextFormatSelectionView(position = CurrencyPosition.PREFIX, symbol = "$", onClick
              = ({ }), modifier = Modifier.padding(start = 16.dp, top = 16.dp,
              end = 16.dp).`fillMaxWidth`())
          // Uniform 16.dp padding also leaves a 16.dp margin below the column's last row.
          TextFormatSelectionView(position = CurrencyPosition.SUFFIX, symbol = "$", onClick
              = ({ }), modifier = Modifier.padding(16.dp).`fillMaxWidth`())
        }
      }) as Function2<Composer, Int, Unit>
}
