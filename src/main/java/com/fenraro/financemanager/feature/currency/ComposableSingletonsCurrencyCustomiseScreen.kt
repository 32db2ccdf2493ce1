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

/**
 * Each val is created once with the object, so callers reuse the same lambda instance instead of
 * allocating one per use.
 */
internal object `ComposableSingletons$CurrencyCustomiseScreenKt` {

    internal val `lambda$901683535`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource((R.string.delete)))
    }

    internal val `lambda$1882638349`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource((R.string.cancel)))
    }

    internal val `lambda$-1634467736`: @Composable () -> Unit = {
        Text(text = stringResource((R.string.delete_currency)))
    }

    internal val `lambda$507697126`: @Composable () -> Unit = {
        Text("Save")
    }

    internal val `lambda$1725976743`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Outlined.Save, contentDescription = "Save")
    }

    /**
     * The error tint marks removal as destructive.
     */
    internal val `lambda$-400178358`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = "Remove",
            tint = MaterialTheme.colorScheme.error
        )
    }

    /**
     * Fixed sample state with a USD currency; onAction ignores every action, so nothing on this
     * screen changes.
     */
    internal val `lambda$1426323342`: @Composable () -> Unit = {
        CurrencyScreen(state = CurrencyState(
            false,
            NumberFormatType.WITHOUT_ANY_SEPARATOR,
            Currency(symbol = "$", name = "Dollar", code = "USD")
        ), onAction = {
        })
    }
}
