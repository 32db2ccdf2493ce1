/*
 * Shows the dashboard's expense and income trend as a line chart, or an empty-state placeholder
 * when no chart data exists. DashboardAnalysisView reads the theme's expense and income colours
 * and the surface luminance, and passes them to rememberDashboardChartStyle. That style is
 * provided around the chart so that the axes and overlay pick up light or dark defaults. The
 * vertical axis formats amounts compactly, and the horizontal axis maps each x value to a label in
 * the chart's date list.
 */
package com.fenraro.financemanager.feature.dashboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.fenraro.financemanager.core.common.utils.compactNumber
import com.fenraro.financemanager.core.designsystem.R as CoreUiR
import com.fenraro.financemanager.core.designsystem.components.EmptyItem
import com.fenraro.financemanager.core.designsystem.ui.utils.expenseColor
import com.fenraro.financemanager.core.designsystem.ui.utils.incomeColor
import com.patrykandpatrick.vico.compose.axis.axisLabelComponent
import com.patrykandpatrick.vico.compose.axis.horizontal.rememberBottomAxis
import com.patrykandpatrick.vico.compose.axis.vertical.rememberStartAxis
import com.patrykandpatrick.vico.compose.chart.Chart
import com.patrykandpatrick.vico.compose.chart.line.lineChart
import com.patrykandpatrick.vico.compose.chart.line.lineSpec
import com.patrykandpatrick.vico.compose.component.shape.shader.fromBrush
import com.patrykandpatrick.vico.compose.style.ChartStyle
import com.patrykandpatrick.vico.compose.style.ProvideChartStyle
import com.patrykandpatrick.vico.core.DefaultColors
import com.patrykandpatrick.vico.core.axis.AxisItemPlacer
import com.patrykandpatrick.vico.core.axis.formatter.AxisValueFormatter
import com.patrykandpatrick.vico.core.chart.line.LineChart
import com.patrykandpatrick.vico.core.component.shape.shader.DynamicShaders

@Composable
@Suppress("MagicNumber")
fun DashboardAnalysisView(chart: DashboardChartData?, modifier: Modifier = Modifier) {
    // A null chart means there is nothing to plot, so the else branch shows the placeholder
    // instead of an empty chart.
    if (chart != null) {
        val expenseLineColor = expenseColor
        val incomeLineColor = incomeColor
        // Keying remember on both colours keeps the same list instance across recompositions, so
        // the style below is rebuilt only when a theme colour actually changes.
        val chartColors = remember(expenseLineColor, incomeLineColor) { listOf(expenseLineColor, incomeLineColor) }

        // A dark surface picks the dark defaults for the axis and overlay colours.
        val chartStyle = rememberDashboardChartStyle(chartColors, MaterialTheme.colorScheme.surface.luminance() < 0.5f)
        // Everything inside reads this style, including axisLabelComponent and the default axis
        // colours.
        ProvideChartStyle(chartStyle) {
            val chartModifier = modifier
                .fillMaxWidth()
                .height(200.dp)

            // Due linee (spese ed entrate), ciascuna con il proprio gradiente
            val chartLines = listOf(
                lineSpec(
                    lineColor = expenseLineColor,
                    lineBackgroundShader = DynamicShaders.fromBrush(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                expenseLineColor.copy(
                                    alpha = 0.4f
                                ),
                                expenseLineColor.copy(
                                    alpha = 0.0f
                                )
                            )
                        )
                    )
                ),
                lineSpec(
                    lineColor = incomeLineColor,
                    lineBackgroundShader = DynamicShaders.fromBrush(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                incomeLineColor.copy(
                                    alpha = 0.4f
                                ),
                                incomeLineColor.copy(
                                    alpha = 0.0f
                                )
                            )
                        )
                    )
                )
            )

            Chart(
                chart = lineChart(chartLines),
                model = chart.chartData,
                modifier = chartModifier,
                startAxis = rememberStartAxis(
                    label = axisLabelComponent(),
                    valueFormatter = remember {
                        // This formatter is remembered without a key because it does not depend on
                        // the chart; each value goes through compactNumber.
                        AxisValueFormatter { value, _ -> value.compactNumber }
                    },
                    itemPlacer = AxisItemPlacer.Vertical.default(3)
                ),
                bottomAxis = rememberBottomAxis(
                    label = axisLabelComponent(),
                    valueFormatter = remember(chart) {
                        AxisValueFormatter { value, _ ->
                            // Restituisce la data solo se l'indice è valido
                            if (chart.dates.isNotEmpty() && value.toInt() >= 0 && value.toInt() < chart.dates.size) {
                                // The x value is truncated to an index, so 2.0 labels with
                                // dates[2]. Any value below 0 or at or past dates.size gets an
                                // empty label instead of an out-of-bounds error.
                                chart.dates[value.toInt()]
                            } else {
                                ""
                            }
                        }
                    },
                    itemPlacer = AxisItemPlacer.Horizontal.default(3)
                )
            )
        }
    } else {
        // The placeholder is 150dp high, shorter than the 200dp chart.
        EmptyItem(
            stringResource(R.string.no_chart_available),
            CoreUiR.drawable.ic_no_analysis,
            Modifier.fillMaxWidth().height(150.dp)
        )
    }
}

// Stile del grafico con un gradiente per ogni colore di linea
@Composable
fun rememberDashboardChartStyle(
    lineChartColors: List<Color>,
    isSystemInDarkTheme: Boolean
): ChartStyle = remember(lineChartColors, isSystemInDarkTheme) {
    // The flag comes from the caller; in DashboardAnalysisView a surface luminance of 0.2 gives
    // Dark and 0.7 gives Light.
    val defaultColors = if (isSystemInDarkTheme) DefaultColors.Dark else DefaultColors.Light

    // The axis and overlay colours are converted from the library's ARGB ints. The column chart
    // gets no styles because only lines are drawn. Each line colour becomes a spec with a gradient
    // from 50% alpha down to transparent.
    ChartStyle(
        axis = ChartStyle.Axis(
            axisLabelColor = Color(defaultColors.axisLabelColor),
            axisGuidelineColor = Color(defaultColors.axisGuidelineColor),
            axisLineColor = Color(defaultColors.axisLineColor)
        ),
        columnChart = ChartStyle.ColumnChart(emptyList()),
        lineChart = ChartStyle.LineChart(
            lines = lineChartColors.map { lineColor ->
                LineChart.LineSpec(
                    lineColor = lineColor.toArgb(),
                    lineBackgroundShader = DynamicShaders.fromBrush(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                lineColor.copy(alpha = 0.5f),
                                lineColor.copy(alpha = 0.0f)
                            )
                        )
                    )
                )
            }
        ),
        marker = ChartStyle.Marker(),
        elevationOverlayColor = Color(defaultColors.elevationOverlayColor),
    )
}
