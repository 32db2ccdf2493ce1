package com.fenraro.financemanager.core.model

/**
 * value is stored as given, with no range check or total enforced.
 */
data class PieChartData(
    val name: String,
    val value: Float,
    val color: String // Hex String
)

// Placeholder slice with a fixed translucent color
fun getDummyPieChartData(categoryName: String, percent: Float): PieChartData {
    return PieChartData(categoryName, percent, "#40121212")
}
