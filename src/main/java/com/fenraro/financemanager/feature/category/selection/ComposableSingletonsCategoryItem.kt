/*
 * Holds category item trailing-slot lambdas as values of one object, so each is built once and the
 * same instance is reused; each forwards to a CategoryItemDefaults factory.
 */
package com.fenraro.financemanager.feature.category.selection

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsCategoryItem {
    val chevronTrailing: @Composable () -> Unit =
        @Composable {
            CategoryItemDefaults.ChevronTrailing()
        }

    val editIconTrailing: @Composable () -> Unit =
        @Composable {
            CategoryItemDefaults.IconTrailing(icon = Icons.Default.Edit)
        }

    /**
     * Checked and unchecked variants differ only in the Boolean passed to MultiCheckedTrailing.
     */
    val checkedTrailing: @Composable () -> Unit =
        @Composable {
            CategoryItemDefaults.MultiCheckedTrailing(true)
        }

    val uncheckedTrailing: @Composable () -> Unit =
        @Composable {
            CategoryItemDefaults.MultiCheckedTrailing(false)
        }
}
