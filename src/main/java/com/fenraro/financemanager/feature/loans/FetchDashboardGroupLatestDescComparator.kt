package com.fenraro.financemanager.feature.loans

internal class FetchDashboardGroupLatestDescComparator<T> : Comparator<T> {
    /**
     * b is compared before a, so the most recent group activity leads.
     */
    override fun compare(a: T, b: T): Int =
        compareValues((b as GroupBalance).latestActivityTime, (a as GroupBalance).latestActivityTime)
}
