package com.fenraro.financemanager.feature.dashboard

import kotlin.comparisons.compareValues

/**
 * Sort Person Balances by Amount in Descending Order
 */
class DashboardPersonBalanceAmountDescComparator : Comparator<DashboardPersonBalance> {
    /**
     * Comparing b with a reverses the order, so the largest amount sorts first.
     */
    override fun compare(a: DashboardPersonBalance, b: DashboardPersonBalance): Int = compareValues(b.amount, a.amount)
}
