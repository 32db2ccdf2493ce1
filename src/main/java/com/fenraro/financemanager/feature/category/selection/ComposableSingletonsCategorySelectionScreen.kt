/*
 * Supplies a preview lambda that renders CategorySelectionScreen with generated category data.
 */
package com.fenraro.financemanager.feature.category.selection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.fenraro.financemanager.feature.category.list.getRandomCategoryData

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsCategorySelectionScreen {
    val screenPreview: @Composable () -> Unit =
        @Composable {
            CategorySelectionScreen(
                categories = getRandomCategoryData(),
                selectedCategory = getRandomCategoryData().firstOrNull(),
                onDismiss = remember { {} },
            )
        }
}
