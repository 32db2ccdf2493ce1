/*
 * Keeps the composable lambdas used by the category detail screen as values in one object, so each
 * instance is reused rather than rebuilt on every call. They cover an empty title, three icons, a
 * lazy-list spacer item and a preview with sample data.
 */
package com.fenraro.financemanager.feature.category.details

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.CategoryTransaction
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.feature.filter.type.getCategory

@Suppress("ObjectPropertyName", "ClassName", "GrammarInspection", "Unused")
object ComposableSingletonsCategoryDetailScreenKt {
    internal val emptyTitle: @Composable() (() -> Unit) = {}

    /**
     * The close icon passes a null content description, while the edit and add icons pass an empty
     * string.
     */
    internal val closeIcon: @Composable() (() -> Unit) = {
        Icon(Icons.Default.Close, null)
    }

    internal val editIcon: @Composable() (() -> Unit) = {
        Icon(Icons.Outlined.Edit, "")
    }

    internal val addIcon: @Composable() (() -> Unit) = {
        Icon(Icons.Default.Add, "")
    }

    /**
     * The LazyItemScope receiver lets this lambda serve as lazy list item content, and a spacer
     * with no set size plus 36dp padding on each side ends up 72dp tall.
     */
    internal val bottomSpacerItem: @Composable() (LazyItemScope.() -> Unit) = {
        Spacer(
            Modifier
                .fillMaxWidth()
                .padding(36.dp)
        )
    }

    // Sample category details with five transactions
    internal val contentPreview: @Composable() (() -> Unit) = {
        CategoryDetailsContent(
            categoryDetailsState = CategoryDetailsState(
                categoryTransaction = CategoryTransaction(
                    getCategory(0),
                    50f,
                    Amount(100.0, "$100.00"),
                    emptyList<Transaction>(),
                ),
                transactions = buildList {
                    // repeat passes indexes 0 to 4, giving ids "0" through "4", and these items
                    // fill the state's transactions list rather than the empty list inside
                    // categoryTransaction.
                    repeat(5) { add(getTransactionItem(it.toString())) }
                },
            ),
            onAction = remember { {} },
        )
    }
}
