/*
 * Shows a header and a list of categories for picking one. The caller owns the selection and
 * supplies the categories, the current pick and the callbacks.
 */
package com.fenraro.financemanager.feature.category.selection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.components.SelectionHeader
import com.fenraro.financemanager.core.designsystem.ui.utils.itemSpecModifier
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.feature.category.R

/**
 * Picks one category: a tap hands it to onCategorySelected and closes through onDismiss. The
 * selected one is marked with a check.
 */
@Composable
fun CategorySelectionScreen(
    categories: List<Category>,
    selectedCategory: Category?,
    onDismiss: () -> Unit,
    onCategorySelected: (Category) -> Unit = {},
) {
    // The header is the first lazy item, so it scrolls with the rows.
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        item {
            SelectionHeader(
                stringResource(R.string.select_category),
                null,
                Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
            )
        }
        // Rows are keyed by category id. The check mark shows on the row whose id equals the
        // selected category's id, and on no row when selectedCategory is null.
        items(categories, key = { it.id }) { category ->
            CategoryItem(
                categoryName = category.name,
                categoryIcon = category.storedIcon.name,
                categoryHexColor = category.storedIcon.backgroundColor,
                modifier = Modifier
                    .clickable {
                        // The pick is reported before onDismiss runs. With the default
                        // onCategorySelected, a tap only dismisses.
                        onCategorySelected(category)
                        onDismiss()
                    }
                    .then(itemSpecModifier),
                trailingContent = {
                    if (category.id == selectedCategory?.id) {
                        CategoryItemDefaults.IconTrailing(Icons.Rounded.Check)
                    }
                },
            )
        }
    }
}
