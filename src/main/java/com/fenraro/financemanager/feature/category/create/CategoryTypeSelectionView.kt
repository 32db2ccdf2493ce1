/*
 * Draws a full-width single-choice segmented row with one button per entry of categoryTypes,
 * Expense first and Income second. A button is selected, and its label semibold, when its type
 * equals selectedCategory. A tap only reports that button's type through onCategorySelected.
 */
package com.fenraro.financemanager.feature.category.create

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.feature.category.R

/**
 * The order here sets the button order and each button's shape: itemShape gets the index and the
 * list size, so index 0 takes the start shape and the last index takes the end shape.
 */
private val categoryTypes = listOf(CategoryType.EXPENSE to R.string.expense, CategoryType.INCOME to R.string.income)

/**
 * Expense or income, as a segmented row. Stateless: the selection moves when the caller feeds the
 * new type back in.
 */
@Composable
fun CategoryTypeSelectionView(
    selectedCategory: CategoryType,
    onCategorySelected: (CategoryType) -> Unit,
    modifier: Modifier = Modifier,
) {
    SingleChoiceSegmentedButtonRow(modifier = modifier.fillMaxWidth()) {
        // Each pair splits into the type to report and the string resource for its label.
        categoryTypes.forEachIndexed { index, (type, labelRes) ->
            val isSelected = selectedCategory == type
            SegmentedButton(
                selected = isSelected,
                onClick = { onCategorySelected(type) },
                shape = SegmentedButtonDefaults.itemShape(index = index, count = categoryTypes.size),
                label = {
                    Text(
                        text = stringResource(labelRes),
                        fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
                    )
                }
            )
        }
    }
}
