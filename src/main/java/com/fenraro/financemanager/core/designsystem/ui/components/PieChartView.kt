package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign

/**
 * One slice: value is its share of the sum of all values; color is an ARGB int.
 */
data class PieChartUiData(
    val label: String,
    val value: Float,
    val color: Int,
)

/**
 * Donut chart of the items, clockwise from the top, weight pixels wide and size pixels high. With
 * showTotalValue the text is shown in the hole.
 */
@Composable
fun PieChartView(
    text: String,
    items: List<PieChartUiData>,
    weight: Int,
    showTotalValue: Boolean,
    size: Int,
) {
    val trackColor = MaterialTheme.colorScheme.surfaceVariant
    val (width, height) = with(LocalDensity.current) { weight.toDp() to size.toDp() }
    Box(modifier = Modifier.size(width, height), contentAlignment = Alignment.Center) {
        Canvas(modifier = Modifier.matchParentSize()) {
            val diameter = minOf(this.size.width, this.size.height)
            val strokeWidth = diameter * 0.12f
            val arcSize = Size(diameter - strokeWidth, diameter - strokeWidth)
            val topLeft = Offset(
                (this.size.width - arcSize.width) / 2,
                (this.size.height - arcSize.height) / 2,
            )
            val total = items.sumOf { it.value.toDouble() }.toFloat()
            if (total <= 0f) {
                drawArc(trackColor, 0f, 360f, false, topLeft, arcSize, style = Stroke(strokeWidth))
                return@Canvas
            }
            var startAngle = -90f
            items.forEach { item ->
                val sweep = 360f * item.value / total
                drawArc(Color(item.color), startAngle, sweep, false, topLeft, arcSize, style = Stroke(strokeWidth))
                startAngle += sweep
            }
        }
        if (showTotalValue) {
            Text(
                text = text,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleSmall,
            )
        }
    }
}
