/*
 * Offers a preview that renders OverallStatusOverview twice with identical rupee amounts, each
 * filling the width with 16 dp padding.
 */
package com.fenraro.financemanager.core.designsystem.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared, capture-free composable lambdas used by the overall status overview.
object ComposableSingletonsOverallStatusOverview {
    /**
     * Both calls pass the same three preformatted strings, so the amounts arrive as display text
     * and no number formatting happens here.
     */
    internal val overallStatusOverviewPreview: @Composable () -> Unit = {
        OverallStatusOverview(
            "₹100000.00",
            "₹100000.00",
            "₹100000.00",
            Modifier.fillMaxWidth().padding(16.dp)
        )
        OverallStatusOverview(
            "₹100000.00",
            "₹100000.00",
            "₹100000.00",
            Modifier.fillMaxWidth().padding(16.dp)
        )
    }
}
