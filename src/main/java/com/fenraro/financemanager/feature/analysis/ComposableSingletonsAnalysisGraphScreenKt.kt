/*
 * Holds a preview lambda that renders ChartScreenContent with fixed sample values and no real data
 * source. It uses an empty transaction list, chart data from getChartData(), the dark theme, and
 * preformatted income, expense, balance and average strings. These strings reach the content
 * verbatim, so the text shown is exactly these literals.
 */
package com.fenraro.financemanager.feature.analysis

import androidx.compose.runtime.Composable

import com.fenraro.financemanager.core.model.AverageData
import com.fenraro.financemanager.core.model.ExpenseFlowState
import com.fenraro.financemanager.core.model.WholeAverageData

internal object ComposableSingletonsAnalysisGraphScreenKt {
    /**
     * Created once as a lambda value, so each render of the preview reuses the same sample
     * arguments.
     */
    internal val chartContentPreview: @Composable () -> Unit = {
        ChartScreenContent(
            data = AnalysisUiData(
                transactions = emptyList(),
                chartData = getChartData(),
            ),
            isDarkThemeOn = true,
            incomeStats = ExpenseFlowState(
                income = "\$15000.0",
                expense = "\$5000.0",
                balance = "\$10000.0",
            ),
            selectedRange = "This month (Feb 2026)",
            averages = WholeAverageData(
                monthlyData = AverageData(
                    perDay = "10.0$",
                    perWeek = "10.0$",
                    perMonth = "10.0$",
                ),
                yearlyData = AverageData(
                    perDay = "10.0$",
                    perWeek = "10.0$",
                    perMonth = "10.0$",
                ),
            ),
        )
    }
}
