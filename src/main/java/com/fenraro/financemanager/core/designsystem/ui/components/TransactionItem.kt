/*
 * Lays out one transaction as a row: the category icon, then a middle column that takes the free
 * width and holds the category, the account source with its badge and an optional note, then an
 * end column with the amount over the date. Every value arrives ready to show. Nothing is computed
 * here except skipping an empty note and showing a null amount text as empty.
 */
package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.model.Amount
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import com.obnotia.designsystem.utils.AppPreviewsLightAndDarkMode

/**
 * One transaction row: the category icon (iconName in colorCode), the category with the account
 * source under it marked by a small drawable badge in the status colour, an optional note, and the
 * formatted amount above the date at the end.
 */
@Composable
fun TransactionItem(
    category: String,
    accountSource: String,
    iconName: String,
    colorCode: String,
    amount: Amount,
    date: String,
    note: String,
    status: String,
    drawable: String,
    modifier: Modifier = Modifier,
) {
    // Same spacing as itemSpecModifier, applied after the caller's modifier. Any padding the
    // caller passes therefore sits outside this inset, and fillMaxWidth still spans the width the
    // caller gives.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconAndBackgroundView(iconName, colorCode)
        // weight(1f) measures this column after the icon and the end column and gives it the width
        // they leave. Long text is cut here instead of pushing the amount out of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                category,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyLarge,
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                SmallIconAndBackgroundView(drawable, status, size = 12.dp)
                // No overflow is set, so a long account source is clipped at one line by the
                // default Clip rather than ended with an ellipsis like the category.
                Text(
                    accountSource,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // An empty note adds no third line, so rows without a note are shorter.
            if (note.isNotEmpty()) {
                Text(
                    note,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        Column(horizontalAlignment = Alignment.End) {
            // A null amountString shows as empty text, not as "null".
            Text(
                amount.amountString.orEmpty(),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyLarge,
            )
            Text(
                date,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

@AppPreviewsLightAndDarkMode
@Composable
private fun TransactionItemPreview() {
    ObnoTiaPreviewTheme(content = ComposableSingletonsTransactionItemKt.transactionItemCardPreview)
}

@AppPreviewsLightAndDarkMode
@Composable
private fun TransactionItemInColumnPreview() {
    Column(content = ComposableSingletonsTransactionItemKt.transactionItemPreview)
}
