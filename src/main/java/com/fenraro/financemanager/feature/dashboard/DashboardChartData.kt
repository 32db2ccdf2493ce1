/*
 * Pairs a chart entry model with the date labels, indexed by x position.
 */
package com.fenraro.financemanager.feature.dashboard

import com.patrykandpatrick.vico.core.entry.ChartEntryModel

data class DashboardChartData(val chartData: ChartEntryModel, val dates: List<String>)
