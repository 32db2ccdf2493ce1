package com.fenraro.financemanager.feature.dashboard

import kotlin.comparisons.compareValues

/**
 * Sort by Pair Second Value Comparator
 */
class DashboardPairSecondComparator : Comparator<Pair<*, Long>> {
    /**
     * Sorts ascending by the second value. The first element is never compared.
     */
    override fun compare(a: Pair<*, Long>, b: Pair<*, Long>): Int = compareValues(a.second, b.second)
}
