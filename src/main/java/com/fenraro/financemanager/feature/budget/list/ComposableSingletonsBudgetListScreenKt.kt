package com.fenraro.financemanager.feature.budget.list

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.common.R
import com.fenraro.financemanager.core.designsystem.ui.utils.itemSpecModifier
import com.fenraro.financemanager.core.model.Amount

/**
 * Holds composable lambdas that capture nothing, each built once so every composition reuses the
 * same instance. Named after its file, not `ComposableSingletons$BudgetListScreenKt`: that is the
 * class the Compose compiler writes for BudgetListScreen.kt.
 */
internal object ComposableSingletonsBudgetListScreenKt {
    // Fixed sample amounts for the item preview. No app data is read.
    internal val budgetItemPreview: @Composable () -> Unit = {
        BudgetItem(R.color.orange_500, Amount(300.0, "300.00 ₹"), Amount(300.0, "300.00 ₹"), itemSpecModifier, 78.8f)
    }

    // Dashboard preview with fixed, already-formatted amount strings.
    internal val dashBoardBudgetItemPreview: @Composable () -> Unit = {
        DashBoardBudgetItem("This Month Budget", R.color.orange_500, "$100.00", "$78.00", itemSpecModifier, 78.8f)
    }

    // Padding of 36dp on every side of a full-width spacer with no height makes a blank band 72dp
    // tall (36 top plus 36 bottom).
    internal val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.fillMaxWidth().padding(36.dp))
    }

    // Add icon from the default Material icon set, used as button content.
    internal val addIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Add, "")
    }

    // Not loading and no budgets, which exercises the empty-list branch. Preview taps do nothing.
    internal val emptyListPreview: @Composable () -> Unit = {
        BudgetListScreenContent(BudgetState(false, emptyList())) {}
    }

    // Loading with an empty list, which exercises the loading branch.
    internal val loadingPreview: @Composable () -> Unit = {
        BudgetListScreenContent(BudgetState(true, emptyList())) {}
    }

    // Five generated sample budgets fill the list.
    internal val filledListPreview: @Composable () -> Unit = {
        BudgetListScreenContent(BudgetState(false, getRandomBudgetUiModel(5))) {}
    }
}
