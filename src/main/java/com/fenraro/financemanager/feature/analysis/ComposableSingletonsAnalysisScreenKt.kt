/*
 * Holds composable lambdas for the analysis screen's scaffold body and its preview.
 */
package com.fenraro.financemanager.feature.analysis

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsAnalysisScreenKt {
    /**
     * Applies only the scaffold's top padding before sizing and scrolling, so the bottom and side
     * insets are ignored. The scroll state is remembered, so the scroll position survives
     * recomposition.
     */
    internal val scaffoldContent: @Composable (PaddingValues) -> Unit = { innerPadding: PaddingValues ->
        Modifier
            .padding(
                top = innerPadding.calculateTopPadding(),
            ) // Apply Top Padding
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .also {
                // Runs within also, so the content receives the fully built modifier.
                AnalysisScreenContent(it)
            }
    }

    /**
     * Renders the full AnalysisScreen for previews.
     */
    internal val screenPreview: @Composable () -> Unit = {
        AnalysisScreen()
    }
}
