/*
 * Bundles one analysis filter: date range type, range values, and account, category and type
 * lists.
 */
package com.fenraro.financemanager.feature.analysis

import com.fenraro.financemanager.core.model.DateRangeType

data class AnalysisFilterValue(
    val dateRangeType: DateRangeType,
    val filterRange: List<Long>,
    val accounts: List<String>,
    val categories: List<String>,
    val transactionTypes: List<Int>
)
