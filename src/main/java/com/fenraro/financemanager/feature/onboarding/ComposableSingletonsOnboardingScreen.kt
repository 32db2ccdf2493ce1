/*
 * Provides fixed composable pieces for the onboarding screen: a proceed button label with a
 * trailing arrow, a create-new label with a leading plus, a centered currency icon, an information
 * note about per-currency workspaces, and a preview that renders OnboardingContentView from sample
 * data. Each piece is a lambda stored as a property, so callers pass the same instance wherever it
 * is used. The RowScope-receiver lambdas fit row-based slots such as button content, while the
 * others take no receiver. None of them hold mutable state, and the preview sends every action to
 * a no-op handler.
 */
package com.fenraro.financemanager.feature.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForward
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fenraro.financemanager.core.model.AccountSubtype
import com.fenraro.financemanager.core.model.AccountType
import com.fenraro.financemanager.core.model.AccountUiModel
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.model.StoredIcon

/**
 * As an object, its properties are initialized once, when the object is first accessed. The
 * lambdas capture nothing from outside, so a single instance of each can be shared.
 */
object ComposableSingletonsOnboardingScreen {
    /**
     * Lays out the localized proceed label, an 8dp gap, then an 18dp arrow. The arrow is
     * decorative: contentDescription is null because the text already carries the meaning. The
     * auto-mirrored icon flips in right-to-left layouts, so it keeps pointing toward the reading
     * direction.
     */
    val proceedContent : @Composable (RowScope.() -> Unit) = { ->
        Text(
            text = stringResource(R.string.proceed),
            modifier = Modifier,
            fontWeight = FontWeight.SemiBold,
            textAlign = null,
            style = MaterialTheme.typography.bodyLarge
        )
        Spacer(
            modifier = Modifier
                .width(8.dp)
        )
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowForward,
            contentDescription = null,
            modifier = Modifier
                .size(18.dp)
        )
    }

    /**
     * Centers a single 20dp payments icon in a Box. Its tint is onPrimaryContainer, the Material
     * color for content drawn on a primaryContainer surface.
     */
    val currencyIcon : @Composable (() -> Unit) = {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Outlined.Payments,
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp),
                tint = MaterialTheme.colorScheme.onPrimaryContainer
            )
        }
    }

    /**
     * The row is padded 16dp on every side and aligns its children to the top. That keeps the icon
     * beside the first line when the long note wraps onto several lines.
     */
    val workspaceInfo : @Composable (() -> Unit) = {
        Row(
            modifier = Modifier
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // With size 20dp and 2dp of top padding inside it, the icon is drawn in the lower
            // 18dp. That nudges it down to sit level with the first line of text.
            Icon(
                imageVector = Icons.Outlined.Info,
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .padding(top = 2.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            // Fixed 12dp gap between the icon and the note.
            Spacer(
                modifier = Modifier
                    .width(12.dp)
            )
            // The 18sp lineHeight overrides the line height from the bodySmall style, setting the
            // spacing between the wrapped lines.
            Text(
                text = "This app uses isolated workspaces for each currency. To manage accounts or transactions in another currency, you'll need to switch your workspace from the main screen or settings.",
                modifier = Modifier,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = null,
                textAlign = null,
                style = MaterialTheme.typography.bodySmall,
                lineHeight = 18.sp
            )
        }
    }

    /**
     * Same layout as proceedContent with the order reversed: a leading plus icon, then the label. The
     * icon is decorative for the same reason.
     */
    val createNewContent : @Composable (RowScope.() -> Unit) = { ->
        Icon(
            imageVector = Icons.Rounded.Add,
            contentDescription = null,
            modifier = Modifier
                .size(18.dp)
        )
        Spacer(
            modifier = Modifier
                .width(8.dp)
        )
        Text(
            text = stringResource(R.string.create_new),
            modifier = Modifier,
            fontWeight = FontWeight.Medium,
            textAlign = null
        )
    }

    /**
     * Builds a USD currency and three accounts that differ only in id. Each account has a zero
     * amount with its display string "$ 0.00" given directly rather than formatted. These go into
     * an OnboardingState with showCurrencySelection set to false, which is rendered by
     * OnboardingContentView. The empty onAction lambda discards every action, so interactions in
     * the preview have no effect.
     */
    val contentPreview : @Composable (() -> Unit) = {
        val defaultCurrency = Currency(
            symbol = "$",
            name = "US Dollars",
            code = "USD"
        )

        val sampleAccounts = listOf(
            AccountUiModel(
                id = "1",
                name = "Shopping",
                storedIcon = StoredIcon(
                    name = "account_balance",
                    backgroundColor = "#000000"
                ),
                amount = Amount(
                    amount = 0.0,
                    amountString = "$ 0.00"
                ),
                amountTextColor = com.fenraro.financemanager.core.common.R.color.green_500,
                type = AccountType.REGULAR,
                subtype = AccountSubtype.CURRENT
            ),
            AccountUiModel(
                id = "2",
                name = "Shopping",
                storedIcon = StoredIcon(
                    name = "account_balance",
                    backgroundColor = "#000000"
                ),
                amount = Amount(
                    amount = 0.0,
                    amountString = "$ 0.00"
                ),
                amountTextColor = com.fenraro.financemanager.core.common.R.color.green_500,
                type = AccountType.REGULAR,
                subtype = AccountSubtype.CURRENT
            ),
            AccountUiModel(
                id = "3",
                name = "Shopping",
                storedIcon = StoredIcon(
                    name = "account_balance",
                    backgroundColor = "#000000"
                ),
                amount = Amount(
                    amount = 0.0,
                    amountString = "$ 0.00"
                ),
                amountTextColor = com.fenraro.financemanager.core.common.R.color.green_500,
                type = AccountType.REGULAR,
                subtype = AccountSubtype.CURRENT
            )
        )

        val sampleState = OnboardingState(
            currency = defaultCurrency,
            accounts = sampleAccounts,
            showCurrencySelection = false
        )

        OnboardingContentView(state = sampleState, onAction = {})
    }
}
