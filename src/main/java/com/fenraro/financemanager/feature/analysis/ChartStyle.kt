/*
 * Builds and caches a Vico ChartStyle for the analysis charts. Axis and elevation overlay colors
 * come from Vico's built-in light or dark palette, while column and line colors come from the
 * caller. The one-list overload delegates to the two-list version with the same list for both
 * chart kinds. Each caller color becomes one column component and one line spec, so the number of
 * series styles equals the list size.
 */
package com.fenraro.financemanager.feature.analysis

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.patrykandpatrick.vico.compose.component.shape.shader.fromBrush
import com.patrykandpatrick.vico.compose.style.ChartStyle
import com.patrykandpatrick.vico.core.DefaultColors
import com.patrykandpatrick.vico.core.chart.line.LineChart
import com.patrykandpatrick.vico.core.component.shape.LineComponent
import com.patrykandpatrick.vico.core.component.shape.Shapes
import com.patrykandpatrick.vico.core.component.shape.shader.DynamicShaders

/**
 * Empty, so a style built from it has no column or line specs.
 */
internal val chartColors = listOf<Color>()

/**
 * Both column and line lists get the same colors, so series i looks the same in either chart type.
 */
@Composable
internal fun rememberChartStyle(chartColors: List<Color>, isSystemInDarkTheme: Boolean): ChartStyle =
    rememberChartStyle(chartColors, chartColors, isSystemInDarkTheme)

@Composable
internal fun rememberChartStyle(
    columnChartColors: List<Color>,
    lineChartColors: List<Color>,
    isSystemInDarkTheme: Boolean
): ChartStyle {
    // The style is rebuilt only when one of these three keys changes, and the lists are compared
    // by equality. Otherwise the cached instance survives recomposition.
    return remember(columnChartColors, lineChartColors, isSystemInDarkTheme) {
        // Only the axis and overlay colors follow the theme. The series colors are used exactly as
        // passed.
        val defaultColors = if (isSystemInDarkTheme) DefaultColors.Dark else DefaultColors.Light

        // Each column is 8 dp thick with 40% rounded corners. Each line fill fades from half alpha
        // under the line to fully transparent at the bottom.
        ChartStyle(
            axis =
            ChartStyle.Axis(
                axisLabelColor = Color(defaultColors.axisLabelColor),
                axisGuidelineColor = Color(defaultColors.axisGuidelineColor),
                axisLineColor = Color(defaultColors.axisLineColor)
            ),
            columnChart =
            ChartStyle.ColumnChart(
                columns = columnChartColors.map { color ->
                    LineComponent(
                        color = color.toArgb(),
                        thicknessDp = 8f,
                        shape = Shapes.roundedCornerShape(allPercent = 40)
                    )
                }
            ),
            lineChart =
            ChartStyle.LineChart(
                lines = lineChartColors.map { lineChartColor ->
                    LineChart.LineSpec(
                        lineColor = lineChartColor.toArgb(),
                        lineBackgroundShader = DynamicShaders.fromBrush(
                            brush = Brush.verticalGradient(
                                listOf(
                                    lineChartColor.copy(alpha = 0.5f),
                                    lineChartColor.copy(alpha = 0f),
                                )
                            )
                        ),
                    )
                }
            ),
            marker = ChartStyle.Marker(),
            elevationOverlayColor = Color(defaultColors.elevationOverlayColor),
        )
    }
}
