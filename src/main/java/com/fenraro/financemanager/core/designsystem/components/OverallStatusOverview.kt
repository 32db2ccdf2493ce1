/*
 * Lays out three money strings that arrive already formatted: the balance on its own line, then
 * income and expense side by side beneath it. The private AmountLabel renders each entry as a
 * small muted label stacked over the amount in a chosen colour. The public composable only picks
 * the labels, colours and placement. Nothing here parses or formats numbers, so callers must pass
 * text that is ready to show.
 */
package com.fenraro.financemanager.core.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.R
import com.fenraro.financemanager.core.designsystem.ui.utils.expenseColor
import com.fenraro.financemanager.core.designsystem.ui.utils.incomeColor
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import com.obnotia.designsystem.utils.AppPreviewsLightAndDarkMode

/**
 * The balance above the income and expense totals, all already formatted.
 */
@Composable
fun OverallStatusOverview(
    balance: String,
    income: String,
    expense: String,
    modifier: Modifier = Modifier,
) {
    // A 12dp gap separates the balance line from the income and expense row.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The balance takes the theme's onSurface colour, while income and expense use their own
        // fixed colours.
        AmountLabel(
            label = stringResource(R.string.balance),
            amount = balance,
            color = MaterialTheme.colorScheme.onSurface,
        )
        // Top alignment keeps both labels level when one amount is taller than the other, for
        // example when a long amount wraps.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
        ) {
            // Both entries take weight 1f, so each gets half of the row's width however long its
            // text is.
            AmountLabel(
                label = stringResource(R.string.income),
                amount = income,
                color = incomeColor,
                modifier = Modifier.weight(1f),
            )
            AmountLabel(
                label = stringResource(R.string.expense),
                amount = expense,
                color = expenseColor,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

@Composable
private fun AmountLabel(
    label: String,
    amount: String,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // The label and the amount stack with no spacing, so the label reads as a caption of the
    // amount.
    Column(modifier = modifier) {
        Text(
            label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
        )
        Text(
            amount,
            color = color,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

@AppPreviewsLightAndDarkMode
@Composable
private fun OverallStatusOverviewPreview() {
    ObnoTiaPreviewTheme(content = ComposableSingletonsOverallStatusOverview.overallStatusOverviewPreview)
}
