/*
 * Holds composable lambdas for the currency customise screen: delete and cancel labels, a delete
 * title, save text and icons, plus a screen preview. As vals of a singleton object, each lambda is
 * built once and shared by every caller.
 */
package com.fenraro.financemanager.feature.currency

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.outlined.Save
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.settings.domain.model.NumberFormatType

internal object ComposableSingletonsCurrencyCustomiseScreenKt {

    /**
     * The RowScope receiver lets these two serve as row-scoped button content lambdas.
     */
    internal val deleteText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource((R.string.delete)))
    }

    internal val cancelText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource((R.string.cancel)))
    }

    internal val deleteCurrencyTitle: @Composable () -> Unit = {
        Text(text = stringResource((R.string.delete_currency)))
    }

    /**
     * Unlike the labels above, these use fixed literals rather than string resources, so they are
     * not localised.
     */
    internal val saveText: @Composable () -> Unit = {
        Text("Save")
    }

    internal val saveIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Outlined.Save, contentDescription = "Save")
    }

    /**
     * The error tint is read from the current theme each time the icon composes.
     */
    internal val deleteIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = "Remove",
            tint = MaterialTheme.colorScheme.error
        )
    }

    /**
     * The preview uses a false flag, no separators and a sample dollar currency, and ignores
     * actions.
     */
    internal val screenPreview: @Composable () -> Unit = {
        CurrencyScreen(state = CurrencyState(
            false,
            NumberFormatType.WITHOUT_ANY_SEPARATOR,
            Currency(symbol = "$", name = "Dollar", code = "USD")
        ), onAction = {
        })
    }
}
