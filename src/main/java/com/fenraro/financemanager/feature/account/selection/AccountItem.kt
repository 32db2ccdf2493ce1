/*
 * Lays out one AccountUiModel as a row: its icon, a weighted column with the name and an optional
 * available-limit line, the balance in the model's text color, then the caller's trailing slot.
 * Nothing is formatted here, because every text arrives ready in the model. AccountItemDefaults
 * offers two trailing slots: a chevron and a radio button that cannot be clicked.
 */
package com.fenraro.financemanager.feature.account.selection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.ui.components.IconAndBackgroundView
import com.fenraro.financemanager.core.model.AccountUiModel
import com.fenraro.financemanager.feature.account.R

/**
 * One account row: its icon, its name, and its formatted balance; a credit account also shows its
 * available limit.
 */
@Composable
fun AccountItem(
    account: AccountUiModel,
    modifier: Modifier = Modifier,
    trailingContent: @Composable () -> Unit = {},
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconAndBackgroundView(account.storedIcon.name, account.storedIcon.backgroundColor)
        // weight(1f) gives the text column all the width that is left, which pushes the balance
        // and trailing content to the end.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = account.name, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyLarge)
            // Shown only when availableCreditLimit is not null; if amountString is missing, only
            // the label and colon show.
            account.availableCreditLimit?.let {
                Text(
                    text = stringResource(R.string.available_limit) + ": " + it.amountString.orEmpty(),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // amountTextColor is a color resource id and is resolved here.
        Text(
            text = account.amount.amountString.orEmpty(),
            color = colorResource(account.amountTextColor),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyLarge,
        )
        trailingContent()
    }
}

object AccountItemDefaults {
    @Composable
    fun ChevronTrailing() {
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
    }

    @Composable
    fun SingleCheckedTrailing(checked: Boolean) {
        // With onClick null the radio button has no click handling of its own, so the row's
        // modifier must handle selection.
        RadioButton(selected = checked, onClick = null)
    }
}
