package com.fenraro.financemanager.feature.account.selection

import androidx.compose.runtime.Composable

/**
 * ComposableSingletons class to cache Compose lambdas at a file scope.
 */
object ComposableSingletonsAccountItem {

    internal val chevronTrailing: @Composable () -> Unit = @Composable {
            AccountItemDefaults.ChevronTrailing()
    }

    /**
     * The checked state is fixed at true here, so this single instance can only render a checked
     * trailing mark.
     */
    internal val checkedTrailing: @Composable () -> Unit = @Composable {
            AccountItemDefaults.SingleCheckedTrailing(checked = true)
    }
}
