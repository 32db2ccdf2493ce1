/*
 * Lets the user tick several categories and apply them together. The checked ids live in a
 * snapshot list held in composition and seeded from selectedCategories. Row taps add or remove an
 * id there, Clear all empties it, and Apply maps the ids back to categories. Single taps never
 * reach the caller; only Apply, Clear all and back call out.
 */
package com.fenraro.financemanager.feature.category.selection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.components.SelectionHeader
import com.fenraro.financemanager.core.designsystem.ui.utils.itemSpecModifier
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.feature.category.R

/**
 * Picks several categories: taps toggle a row, Apply hands the checked ones to onApplyCategories.
 * Clear all unchecks every row and, when given, calls onClearAll.
 */
@Composable
fun MultipleCategorySelectionViewContent(
    categories: List<Category>,
    selectedCategories: List<Category>,
    onNavigateBack: () -> Unit,
    onApplyCategories: (List<Category>) -> Unit,
    onClearAll: (() -> Unit)?,
) {
    // remember is keyed on selectedCategories, so a list from the caller that is not equal to the
    // previous one resets the checks and drops unapplied taps. For example, ids [a, b] seed checks
    // on a and b.
    val checkedIds = remember(selectedCategories) { mutableStateListOf(*selectedCategories.map { it.id }.toTypedArray()) }
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onNavigateBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
            SelectionHeader(stringResource(R.string.select_category), null, Modifier.weight(1f))
        }
        // weight with fill = false lets the list shrink to its content while leaving room for the
        // button row measured below it.
        LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
            items(categories, key = { it.id }) { category ->
                val checked = category.id in checkedIds
                CategoryItem(
                    categoryName = category.name,
                    categoryIcon = category.storedIcon.name,
                    categoryHexColor = category.storedIcon.backgroundColor,
                    modifier = Modifier
                        .clickable { if (checked) checkedIds.remove(category.id) else checkedIds.add(category.id) }
                        .then(itemSpecModifier),
                    trailingContent = if (checked) {
                        ComposableSingletonsCategoryItem.checkedTrailing
                    } else {
                        ComposableSingletonsCategoryItem.uncheckedTrailing
                    },
                )
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Clearing empties the local checks first and then calls onClearAll if the caller gave
            // one; with null, only the checks change.
            OutlinedButton(
                onClick = {
                    checkedIds.clear()
                    onClearAll?.invoke()
                },
                modifier = Modifier.weight(1f),
                content = ComposableSingletonsMultipleCategoriesSelectionScreen.clearAllText,
            )
            // Apply keeps the order of categories, not the order of taps, and ignores checked ids
            // that match no category in the current list.
            Button(
                onClick = { onApplyCategories(categories.filter { it.id in checkedIds }) },
                modifier = Modifier.weight(1f),
                content = ComposableSingletonsMultipleCategoriesSelectionScreen.applyText,
            )
        }
    }
}
