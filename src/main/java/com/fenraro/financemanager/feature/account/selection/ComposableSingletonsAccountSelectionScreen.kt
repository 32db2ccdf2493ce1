/*
 * Keeps the account selection screen's fixed composable content in lambdas built once as object
 * fields, so the same instances are reused rather than recreated on each recomposition. The header
 * and bottom spacer are LazyItemScope lambdas meant to be emitted as lazy list items. The two text
 * contents are RowScope lambdas laid out inside a row. screenPreview renders the whole screen with
 * sample data.
 */
package com.fenraro.financemanager.feature.account.selection

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.fenraro.financemanager.core.designsystem.components.SelectionHeader
import com.fenraro.financemanager.feature.account.R
import com.fenraro.financemanager.feature.account.list.getRandomAccountUiModel

/**
 * ComposableSingletons class to cache Compose lambdas at a file scope.
 */
object ComposableSingletonsAccountSelectionScreen {

    /**
     * The title comes from a string resource, and the row fills the width with 8dp of vertical
     * padding.
     */
    internal val selectAccountHeader: @Composable (LazyItemScope.() -> Unit) =
        @Composable { SelectionHeader(stringResource(id = R.string.select_account), null, Modifier.fillMaxWidth().padding(vertical = 8.dp)) }

    internal val selectDifferentCurrencyText: @Composable (RowScope.() -> Unit) =
        @Composable { Text(text = "Select Different Currency/Workspace") }

    internal val addNewAccountContent: @Composable (RowScope.() -> Unit) =
        @Composable {
            // The icon has no content description, so accessibility services read only the text
            // beside it.
            Icon(imageVector = Icons.Default.Add, contentDescription = null, modifier = Modifier.padding(end = 8.dp))
            Text(text = "Add new account")
        }

    /**
     * Emitted as a list item, this adds 48dp of empty space after the items that come before it.
     */
    internal val bottomSpacerItem: @Composable (LazyItemScope.() -> Unit) =
        @Composable { Spacer(modifier = Modifier.height(48.dp)) }

    internal val screenPreview: @Composable () -> Unit = @Composable {
        // Builds ten random accounts. If the list comes back empty, firstOrNull gives null and the
        // preview shows no selected account.
        val accounts = getRandomAccountUiModel(10)
        AccountSelectionScreen(
            accounts = accounts,
            selectedAccount = accounts.firstOrNull(),
            onAccountSelected = {},
            onDismiss = {}
        )
    }
}
