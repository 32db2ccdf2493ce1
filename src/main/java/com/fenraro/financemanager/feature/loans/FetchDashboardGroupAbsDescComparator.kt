package com.fenraro.financemanager.feature.loans

internal class FetchDashboardGroupAbsDescComparator<T> : Comparator<T> {
    /**
     * Largest magnitude first regardless of sign: -80 precedes 30 for groups.
     */
    override fun compare(a: T, b: T): Int =
        compareValues(kotlin.math.abs((b as GroupBalance).netBalance), kotlin.math.abs(
            (a as GroupBalance).netBalance
        ))
}
