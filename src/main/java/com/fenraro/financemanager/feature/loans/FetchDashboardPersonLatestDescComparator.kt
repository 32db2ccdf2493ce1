package com.fenraro.financemanager.feature.loans

internal class FetchDashboardPersonLatestDescComparator<T> : Comparator<T> {
    /**
     * Operands are swapped for descending order: activity time 200 sorts before 100.
     */
    override fun compare(a: T, b: T): Int =
        compareValues((b as PersonBalance).latestActivityTime, (a as PersonBalance).latestActivityTime)
}
