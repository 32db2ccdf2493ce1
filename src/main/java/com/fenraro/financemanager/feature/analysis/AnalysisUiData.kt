/*
 * Holds the transaction rows for the analysis screen and optional chart data.
 */
package com.fenraro.financemanager.feature.analysis

import com.fenraro.financemanager.core.model.TransactionUiItem

data class AnalysisUiData(
    val transactions: List<TransactionUiItem>,
    val chartData: AnalysisUiChartData? = null
)
