package com.fenraro.financemanager.feature.loans

internal class ToggleGroupsAbsDescComparator<T> : Comparator<T> {
    /**
     * Magnitude descending, so a balance of -60 precedes one of 40.
     */
    override fun compare(a: T, b: T): Int =
        compareValues(kotlin.math.abs((b as GroupBalance).netBalance), kotlin.math.abs(
            (a as GroupBalance).netBalance
        ))
}
