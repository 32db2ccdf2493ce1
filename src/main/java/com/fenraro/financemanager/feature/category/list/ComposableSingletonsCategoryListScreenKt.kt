/*
 * Keeps fixed composable lambdas as single shared instances, so callers pass the same object on
 * every recomposition instead of creating new ones. The screen-facing entries cover the title, the
 * back and add icons, the add-category label and a chevron trailing slot. The preview entries
 * build CategoryListState by hand with the Expense tab and all tab entries. They then render it
 * through CategoryListScreenContentView with a no-op callback.
 */
package com.fenraro.financemanager.feature.category.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

import com.fenraro.financemanager.core.common.R.color
import com.fenraro.financemanager.core.designsystem.ui.utils.itemSpecModifier
import com.fenraro.financemanager.feature.category.R
import com.fenraro.financemanager.feature.category.selection.CategoryItem
import com.fenraro.financemanager.feature.category.selection.CategoryItemDefaults

// Capture-free composable lambdas shared by CategoryListScreen and its previews.
object ComposableSingletonsCategoryListScreenKt {
    internal val categoryTitle: @Composable () -> Unit = {
        Text(text = stringResource(R.string.category))
    }

    /**
     * A null contentDescription means accessibility services announce nothing for the icon itself.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null
        )
    }

    internal val addCategoryText: @Composable () -> Unit = {
        Text(text = stringResource(R.string.add_category))
    }

    internal val addIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = null
        )
    }

    internal val chevronTrailing: @Composable () -> Unit = {
        CategoryItemDefaults.ChevronTrailing()
    }

    /**
     * Same content as chevronTrailing, but kept as a separate instance that only itemPreview uses.
     */
    internal val itemPreviewTrailing: @Composable () -> Unit = {
        CategoryItemDefaults.ChevronTrailing()
    }

    internal val itemPreview: @Composable () -> Unit = {
        Column {
            // Sample row with a fixed name, icon key and hex colour, drawn on the black_100
            // background so it shows up in the preview.
            CategoryItem(
                categoryName = "Utilities",
                categoryIcon = "account_balance_wallet",
                categoryHexColor = "#000000",
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(color.black_100))
                    .then(itemSpecModifier),
                trailingContent = itemPreviewTrailing
            )
        }
    }

    /**
     * Both lists are empty here; remember keeps the same no-op lambda across recompositions.
     */
    internal val emptyListPreview: @Composable () -> Unit = {
        CategoryListScreenContentView(
            CategoryListState(
                emptyList(),
                emptyList(),
                CategoryTabItems.Expense,
                CategoryTabItems.entries
            ),
            remember { { } }
        )
    }

    /**
     * Differs from emptyListPreview only in the second list, which getRandomCategoryData fills.
     */
    internal val filledListPreview: @Composable () -> Unit = {
        CategoryListScreenContentView(
            CategoryListState(
                emptyList(),
                getRandomCategoryData(),
                CategoryTabItems.Expense,
                CategoryTabItems.entries
            ),
            remember { { } }
        )
    }
}
