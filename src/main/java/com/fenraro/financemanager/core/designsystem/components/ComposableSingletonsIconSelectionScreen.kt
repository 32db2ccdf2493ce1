/*
 * Provides a fixed spacer item for the icon grid and a preview of IconSelectionComponentContent
 * fed with iconSelectionList.
 */
package com.fenraro.financemanager.core.designsystem.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared, capture-free composable lambdas used by the icon selection screen.
object ComposableSingletonsIconSelectionScreen {
    /**
     * Typed with a LazyGridItemScope receiver so it can serve as a grid item's content, adding 48
     * dp of empty vertical space wherever it is placed.
     */
    internal val bottomSpacerItem: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(Modifier.height(48.dp))
    }
    /**
     * The selection callback ignores its argument, so picking an icon in the preview changes
     * nothing.
     */
    internal val iconSelectionPreview: @Composable () -> Unit = {
        IconSelectionComponentContent(
            iconList = iconSelectionList,
            onIconSelected = {}
        )
    }
}
