package com.fenraro.financemanager.core.designsystem.components

import androidx.compose.runtime.Composable

// Shared, capture-free composable lambdas used by the icon and color component.
object ComposableSingletonsIconAndColorComponent {
    /**
     * Fixed black colour and icon name; both callbacks do nothing.
     */
    internal val iconAndColorComponentPreview: @Composable () -> Unit = {
        IconAndColorComponent(
            "#000000",
            "account_balance",
            {},
            {}
        )
    }
}
