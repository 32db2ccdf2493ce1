/*
 * Holds one composable that stacks CategoryTypeSelectionView twice in a column, once per category
 * type, so both selected states can be seen together.
 */
package com.fenraro.financemanager.feature.category.create

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.fenraro.financemanager.core.model.CategoryType

/**
 * A single shared lambda whose handlers ignore clicks, so the shown selection never changes.
 */
internal object ComposableSingletonsCategoryTypeSelectionViewKt {
  // Shows both category types with no-op selection handlers
  val typeSelectionPreview: @Composable () -> Unit = {
    Column {
      // Both rows use the same padding and full width, so they differ only in the selected type.
      CategoryTypeSelectionView(selectedCategory = CategoryType.INCOME, onCategorySelected = { }, modifier = Modifier.padding(16.dp).fillMaxWidth())
      // The EXPENSE row sits below the INCOME row in the Column.
      CategoryTypeSelectionView(selectedCategory = CategoryType.EXPENSE, onCategorySelected = { }, modifier = Modifier.padding(16.dp).fillMaxWidth())
    }
  }
}
