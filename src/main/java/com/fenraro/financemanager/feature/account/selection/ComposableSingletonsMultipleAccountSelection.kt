/*
 * Caches the text content and a preview for the multiple account selection screen as lambdas built
 * once. This lets the same instances be passed in on every recomposition.
 */
package com.fenraro.financemanager.feature.account.selection

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.fenraro.financemanager.feature.account.R
import com.fenraro.financemanager.feature.account.list.getRandomAccountUiModel

/**
 * ComposableSingletons class to cache Compose lambdas at a file scope.
 */
object ComposableSingletonsMultipleAccountSelection {

    /**
     * Clear all uses Medium weight, lighter than apply's SemiBold, so the two actions are styled
     * differently.
     */
    internal val clearAllText: @Composable (RowScope.() -> Unit) =
        @Composable {
            Text(text = stringResource(id = R.string.clear_all), fontWeight = FontWeight.Medium)
        }

    internal val applyText: @Composable (RowScope.() -> Unit) =
        @Composable { Text(text = stringResource(id = R.string.apply), fontWeight = FontWeight.SemiBold) }

    internal val screenPreview: @Composable () -> Unit = @Composable {
        val mockAccounts = getRandomAccountUiModel(10)
        // Taking indices 0 and 1 requires at least two generated accounts, or an
        // IndexOutOfBoundsException is thrown.
        MultipleAccountSelectionScreen(
            onDismiss = {},
            accounts = mockAccounts,
            selectedAccounts = listOf(mockAccounts[0], mockAccounts[1]),
            onApply = {},
            onToggleSelection = null
        )

    }
}
