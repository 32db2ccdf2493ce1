/*
 * Renders one tappable row: a localized label filling the free width on the left and a sample
 * amount on the right.
 */
package com.fenraro.financemanager.feature.currency.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.fenraro.financemanager.core.model.CurrencyPosition
import com.fenraro.financemanager.feature.currency.R

/**
 * One symbol position, named and shown on a sample amount, e.g. "$100" or "100$".
 */
@Composable
fun TextFormatSelectionView(
    position: CurrencyPosition,
    symbol: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickable comes after the caller's modifier, so padding passed in, as in the sample rows,
    // lies outside the tap area.
    Row(
        modifier = modifier.clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The symbol goes before "100" for PREFIX and after it for SUFFIX; with symbol "€" the
        // sample is "€100" or "100€".
        val (label, sample) = when (position) {
            CurrencyPosition.PREFIX -> R.string.prefix_amount to "${symbol}100"
            CurrencyPosition.SUFFIX -> R.string.suffix_amount to "100$symbol"
        }
        // weight(1f) gives the label all width the sample does not need, pushing the sample to the
        // row's end.
        Text(
            stringResource(label),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge,
        )
        Text(sample, style = MaterialTheme.typography.bodyLarge)
    }
}
