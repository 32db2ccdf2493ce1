/*
 * Pairs a Vico chart entry model with its date labels and an optional title.
 */
package com.fenraro.financemanager.feature.analysis

import com.patrykandpatrick.vico.core.entry.ChartEntryModel

data class AnalysisUiChartData(
    val chartData: ChartEntryModel,
    val dates: List<String>,
    val title: String? = null
)
