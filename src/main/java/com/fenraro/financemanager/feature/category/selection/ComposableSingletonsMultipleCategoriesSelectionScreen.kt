/*
 * Keeps composable lambdas for the multiple-category selection screen as values of one object: a
 * preview of MultipleCategorySelectionViewContent with generated data and no-op callbacks, plus
 * two text labels. The label lambdas take RowScope as receiver, so they fit only a Row-based
 * content slot.
 */
package com.fenraro.financemanager.feature.category.selection

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.fenraro.financemanager.feature.category.R
import com.fenraro.financemanager.feature.category.list.getRandomCategoryData
import com.fenraro.financemanager.feature.filter.R as FilterR

internal object ComposableSingletonsMultipleCategoriesSelectionScreen {
    val contentPreview: @Composable () -> Unit =
        @Composable {
            MultipleCategorySelectionViewContent(
                categories = getRandomCategoryData(),
                selectedCategories = getRandomCategoryData(),
                onNavigateBack = remember { {} },
                onApplyCategories = remember { {} },
                onClearAll = null,
            )
        }

    val clearAllText: @Composable RowScope.() -> Unit =
        @Composable {
            // The clear-all label uses this feature module's strings and Medium weight.
            Text(stringResource(R.string.clear_all), fontWeight = FontWeight.Medium)
        }

    val applyText: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                stringResource(
                    FilterR.string.apply
                ),
                fontWeight = FontWeight.SemiBold
            )
        }
}
