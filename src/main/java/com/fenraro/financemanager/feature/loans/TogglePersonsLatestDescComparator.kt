package com.fenraro.financemanager.feature.loans

internal class TogglePersonsLatestDescComparator<T> : Comparator<T> {
    /**
     * b before a gives newest-first order; a time of 300 precedes 120.
     */
    override fun compare(a: T, b: T): Int =
        compareValues((b as PersonBalance).latestActivityTime, (a as PersonBalance).latestActivityTime)
}
