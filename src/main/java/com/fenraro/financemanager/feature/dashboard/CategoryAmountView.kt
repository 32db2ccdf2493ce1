/*
 * Renders a dashboard summary for one category type: a tappable pie chart whose centre shows the
 * type label and formatted total, a hint naming the opposite type, and at most four per-category
 * rows. Everything shown comes from a single CategoryTransactionState. The composable holds no
 * state of its own and leaves switching to the optional onChartClick callback. The preview builds
 * a sample expense state with two rows and three slices.
 */
package com.fenraro.financemanager.feature.dashboard

import android.graphics.Color
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.designsystem.ui.components.PieChartUiData
import com.fenraro.financemanager.core.designsystem.ui.components.PieChartView
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.BoxShape
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.CategoryTransaction
import com.fenraro.financemanager.core.model.CategoryTransactionState
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.PieChartData
import com.fenraro.financemanager.core.model.StoredIcon
import com.fenraro.financemanager.core.model.isExpense
import com.fenraro.financemanager.feature.category.transaction.CategoryTransactionItem
import com.obnotia.designsystem.theme.ObnoTiaPreviewTheme
import com.obnotia.designsystem.utils.AppPreviewsLightAndDarkMode
import java.util.Date

/**
 * The chart label and the hint both branch on categoryType.isExpense() in opposite directions. For
 * EXPENSE, the chart reads the expense string and the hint appends the income string; any other
 * type swaps them.
 */
@Composable
internal fun CategoryAmountView(
    modifier: Modifier = Modifier,
    categoryTransactionState: CategoryTransactionState,
    onChartClick: (() -> Unit)? = null,
) {
    val chartSize = 180.dp
    // The size is converted once to whole pixels at the current density, because PieChartView
    // receives integer values for both size and weight. At density 2.0, 180.dp becomes 360.
    val chartSizePx = with(LocalDensity.current) { chartSize.roundToPx() }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // clickable comes before padding, so the touch area includes the 8.dp vertical padding.
        // When onChartClick is null the box still reacts to taps, but a tap does nothing.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onChartClick?.invoke() }
                .padding(vertical = 8.dp),
            contentAlignment = Alignment.Center
        ) {
            val expenseIncome = if (categoryTransactionState.categoryType.isExpense()) {
                stringResource(R.string.expense)
            } else {
                stringResource(R.string.income)
            }
            // The centre text is two lines: the type label, then the formatted total. A null
            // amountString gives an empty second line rather than the text "null".
            val totalAmount = buildString {
                append(expenseIncome)
                append("\n")
                append(categoryTransactionState.totalAmount.amountString.orEmpty())
            }

            // Each colour string goes through android.graphics.Color.parseColor, which turns
            // "#FF0000" into an ARGB int. It throws IllegalArgumentException for a string it
            // cannot parse, such as one without the leading '#'.
            val pieChartData =
                categoryTransactionState.pieChartData.map { categoryPieChartData ->
                    PieChartUiData(
                        label = categoryPieChartData.name,
                        value = categoryPieChartData.value,
                        color = Color.parseColor(categoryPieChartData.color)
                    )
                }

            PieChartView(
                text = totalAmount,
                items = pieChartData,
                weight = chartSizePx,
                showTotalValue = true,
                size = chartSizePx
            )
        }

        // The hint joins the tap prompt from the category feature's resources with the opposite
        // type's label and adds no separator. Any space between them has to come from the prompt
        // string itself.
        Text(
            text = stringResource(com.fenraro.financemanager.feature.category.R.string.tap_chart_to_switch_to) +
                if (categoryTransactionState.categoryType.isExpense()) {
                    stringResource(R.string.income)
                } else {
                    stringResource(R.string.expense)
                },
            modifier = Modifier.padding(bottom = 16.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f),
            style = MaterialTheme.typography.labelSmall,
        )

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // repeat visits every index, but the guard draws only indices 0 to 3. A list of six
            // transactions shows four rows, and an empty list shows none; the pie slices have no
            // such limit.
            repeat(categoryTransactionState.categoryTransactions.size) { index ->
                // Only the first four categories are listed
                if (index < 4) {
                    // Name, icon and background colour come from the category's stored icon, and
                    // the percent float is passed through unchanged.
                    val transactionItem = categoryTransactionState.categoryTransactions[index]

                    CategoryTransactionItem(
                        modifier = Modifier.fillMaxWidth(),
                        name = transactionItem.category.name,
                        icon = transactionItem.category.storedIcon.name,
                        backgroundColor = transactionItem.category.storedIcon.backgroundColor,
                        amount = transactionItem.amount.amountString.orEmpty(),
                        percentage = transactionItem.percent,
                    )
                }
            }
        }
    }
}

/**
 * The preview's slices (Food, Travel, Accommodation) and rows (Food, Salary) are built separately.
 * This shows that the chart and the list are never cross-checked, and an INCOME category inside an
 * EXPENSE state is accepted.
 */
@AppPreviewsLightAndDarkMode
@Composable
fun CategoryAmountViewPreview() {
    ObnoTiaPreviewTheme(0.dp) {
        CategoryAmountView(
            categoryTransactionState = CategoryTransactionState(
                categoryType = CategoryType.EXPENSE,
                categoryTransactions = listOf(
                    CategoryTransaction(
                        category = Category(
                            id = "0",
                            name = "Food",
                            type = CategoryType.EXPENSE,
                            storedIcon = StoredIcon(
                                backgroundColor = "#FF0000",
                                name = "ForkAndKnife",
                                shape = BoxShape.Circle,
                            ),
                            createdOn = Date(),
                            updatedOn = Date(),
                        ),
                        amount = Amount(1_000_000.0, "\$1,000,000.00"),
                        percent = 90f,
                    ),
                    CategoryTransaction(
                        category = Category(
                            id = "1",
                            name = "Salary",
                            type = CategoryType.INCOME,
                            storedIcon = StoredIcon(
                                backgroundColor = "#00FF00",
                                name = "Money",
                                shape = BoxShape.Circle,
                            ),
                            createdOn = Date(),
                            updatedOn = Date(),
                        ),
                        amount = Amount(100_000.0, "\$100,000.00"),
                        percent = 10f,
                    ),
                ),
                totalAmount = Amount(1_100_000.0, "\$1,100,000.00"),
                pieChartData = listOf(
                    PieChartData(
                        name = "Food",
                        value = 90f,
                        color = "#FF0000",
                    ),
                    PieChartData(
                        name = "Travel",
                        value = 7f,
                        color = "#0000FF",
                    ),
                    PieChartData(
                        name = "Accommodation",
                        value = 3f,
                        color = "#FFFF00",
                    ),
                ),
            ),
        )
    }
}
