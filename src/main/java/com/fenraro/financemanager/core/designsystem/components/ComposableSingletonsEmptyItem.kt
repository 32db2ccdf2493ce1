/*
 * Supplies a preview of EmptyItem showing the no-accounts message and icon, sized to fill the
 * available space with its content centered.
 */
package com.fenraro.financemanager.core.designsystem.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.fenraro.financemanager.core.designsystem.R

// Shared, capture-free composable lambdas used by the empty-state item.
object ComposableSingletonsEmptyItem {
    /**
     * Order matters: fillMaxSize claims the whole area first, then wrapContentSize lets the
     * content keep its own size and centers it within that area.
     */
    internal val emptyItemPreview: @Composable () -> Unit = {
        EmptyItem(
            stringResource(R.string.no_account_available),
            R.drawable.ic_no_accounts,
            Modifier.fillMaxSize().wrapContentSize(Alignment.Center)
        )
    }
}
