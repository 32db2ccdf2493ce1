/*
 * Holds the icons, spacer, title and preview content of the budget detail screen as lambdas stored
 * once on an object, so every call site reuses the same instance rather than building a new lambda
 * on each recomposition. The preview lambda renders BudgetDetailsScaffoldView with a sample budget
 * (both amounts 100.0, percent 50f, monthly) and no-op click handlers.
 */
package com.fenraro.financemanager.feature.budget.details

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.fenraro.financemanager.core.domain.usecase.budget.BudgetUiModel
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.BudgetPeriodType
import com.fenraro.financemanager.feature.budget.R

// Shared composable lambdas used by the budget detail screen.
internal object ComposableSingletonsBudgetDetailScreenKt {
    /**
     * Passing a null content description marks the close icon as decorative, so accessibility
     * services skip it.
     */
    internal val closeIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = null,
        )
    }

    /**
     * Uses the outlined Edit icon, unlike the filled Close and Add icons, and passes an empty
     * string as its content description.
     */
    internal val editIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Edit,
            contentDescription = "",
        )
    }

    internal val addIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = "",
        )
    }

    /**
     * The LazyItemScope receiver lets this be passed straight in as a lazy list item; a Spacer
     * with no size plus 36dp padding on every side takes 72dp of height and the full width.
     */
    internal val spacerItemLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(36.dp),
        )
    }

    // Sample content for previewing the detail scaffold.
    internal val previewLambda: @Composable () -> Unit = {
        BudgetDetailsScaffoldView(
            budgetData = BudgetUiModel(
                id = "sample",
                name = "My Budget",
                progressBarColor = com.fenraro.financemanager.core.common.R.color.green_500,
                amount = Amount(
                    amount = 100.0,
                    amountString = "$100.00",
                ),
                transactionAmount = Amount(
                    amount = 100.0,
                    amountString = "$100.00",
                ),
                percent = 50f,
                interval = BudgetPeriodType.MONTHLY,
                false,
                0.0,
                getTransactionItems(),
            ),
            onBudgetSettingsClicked = {},
            onAddTransactionClicked = {},
            onTransactionClick = {},
        )
    }

    /**
     * The title is resolved from this feature's string resources during composition, so it follows
     * the current configuration.
     */
    internal val budgetsTitleLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.budgets),
        )
    }
}
