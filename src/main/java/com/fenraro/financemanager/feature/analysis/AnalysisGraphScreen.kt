/*
 * Draws the graph side of the analysis screen. The entry point reads four StateFlows from the view
 * model and passes plain values to ChartScreenContent, which holds no state. The content shows a
 * line chart when chart data exists, or an empty placeholder when it does not. It then shows a
 * balance card and a card of monthly and yearly averages. getChartData builds a fixed two-line
 * sample for previews.
 */
package com.fenraro.financemanager.feature.analysis

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fenraro.financemanager.core.common.utils.compactNumber
import com.fenraro.financemanager.core.designsystem.R as CoreUiR
import com.fenraro.financemanager.core.designsystem.components.EmptyItem
import com.fenraro.financemanager.core.designsystem.components.OverallStatusOverview
import com.fenraro.financemanager.core.designsystem.ui.components.AppCardView
import com.fenraro.financemanager.core.designsystem.ui.utils.expenseColor
import com.fenraro.financemanager.core.designsystem.ui.utils.incomeColor
import com.fenraro.financemanager.core.model.ExpenseFlowState
import com.fenraro.financemanager.core.model.WholeAverageData
import com.patrykandpatrick.vico.compose.axis.horizontal.rememberBottomAxis
import com.patrykandpatrick.vico.compose.axis.vertical.rememberStartAxis
import com.patrykandpatrick.vico.compose.chart.Chart
import com.patrykandpatrick.vico.compose.chart.line.lineChart
import com.patrykandpatrick.vico.compose.style.ProvideChartStyle
import com.patrykandpatrick.vico.core.axis.formatter.AxisValueFormatter
import com.patrykandpatrick.vico.core.entry.entriesOf
import com.patrykandpatrick.vico.core.entry.entryModelOf
import org.koin.compose.viewmodel.koinViewModel

/**
 * The graph part of the analysis; it shares the screen's ViewModel (same back-stack entry).
 */
@Composable
fun AnalysisGraphScreen(viewModel: AnalysisScreenViewModel = koinViewModel()) {
    // Each flow starts from the view model's initial value. Before the first real emission the
    // chart is null, the range is empty and the averages are blank.
    val data by viewModel.chartData.collectAsState()
    val incomeStats by viewModel.amountState.collectAsState()
    val selectedRange by viewModel.selectedRange.collectAsState()
    val averages by viewModel.averageData.collectAsState()
    ChartScreenContent(data, isSystemInDarkTheme(), incomeStats, selectedRange, averages)
}

/**
 * The range, its expense and income lines (or no_chart_available), the balance with the income and
 * expense totals, then the day, week and month averages of this month and of this year.
 */
@Composable
fun ChartScreenContent(
    data: AnalysisUiData,
    isDarkThemeOn: Boolean,
    incomeStats: ExpenseFlowState,
    selectedRange: String,
    averages: WholeAverageData,
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(selectedRange, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
        val chart = data.chartData
        // A null chartData shows the no_chart_available placeholder in place of the chart.
        if (chart != null) {
            // The use case gives the expense line first, then the income line.
            ProvideChartStyle(rememberChartStyle(listOf(expenseColor, incomeColor), isDarkThemeOn)) {
                Chart(
                    chart = lineChart(),
                    model = chart.chartData,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp),
                    startAxis = rememberStartAxis(
                        valueFormatter = remember { AxisValueFormatter { value, _ -> value.compactNumber } },
                    ),
                    bottomAxis = rememberBottomAxis(
                        valueFormatter = remember(chart) {
                            // X values are entry indices, so each one is mapped to its date label.
                            // In the preview sample, 2 gives "03 Feb". An index outside dates,
                            // such as 4, gives an empty label instead of throwing. The formatter
                            // is rebuilt whenever chart changes, so labels always follow the
                            // current date list.
                            AxisValueFormatter { value, _ -> chart.dates.getOrNull(value.toInt()).orEmpty() }
                        },
                    ),
                )
            }
        } else {
            EmptyItem(
                stringResource(R.string.no_chart_available),
                CoreUiR.drawable.ic_no_analysis,
                Modifier
                    .fillMaxWidth()
                    .height(150.dp),
            )
        }
        AppCardView(modifier = Modifier.fillMaxWidth()) {
            OverallStatusOverview(
                balance = incomeStats.balance,
                income = incomeStats.income,
                expense = incomeStats.expense,
                modifier = Modifier.padding(16.dp),
            )
        }
        AppCardView(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.average_and_projected), fontWeight = FontWeight.SemiBold)
                // The header row leaves the label column empty and titles the two value columns.
                AverageRow("", "This month", "This year")
                // Each row puts this month's value beside this year's. The values are strings
                // already formatted by the use case.
                AverageRow(stringResource(R.string.day), averages.monthlyData.perDay, averages.yearlyData.perDay)
                AverageRow(stringResource(R.string.week), averages.monthlyData.perWeek, averages.yearlyData.perWeek)
                AverageRow(stringResource(R.string.month), averages.monthlyData.perMonth, averages.yearlyData.perMonth)
            }
        }
    }
}

@Composable
private fun AverageRow(label: String, monthly: String, yearly: String) {
    // All three columns take equal width. The two value columns are right-aligned so the numbers
    // line up.
    Row(modifier = Modifier.fillMaxWidth()) {
        Text(label, modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(monthly, modifier = Modifier.weight(1f), textAlign = TextAlign.End)
        Text(yearly, modifier = Modifier.weight(1f), textAlign = TextAlign.End)
    }
}

/**
 * A preview sample: an expense and an income line over four days.
 */
fun getChartData(): AnalysisUiChartData = AnalysisUiChartData(
    chartData = entryModelOf(entriesOf(120, 80, 150, 60), entriesOf(0, 300, 0, 200)),
    dates = listOf("01 Feb", "02 Feb", "03 Feb", "04 Feb"),
)
