package com.fenraro.financemanager.feature.loans

internal class FetchDashboardPersonAbsDescComparator<T> : Comparator<T> {
    /**
     * Swapped operands order by magnitude descending, so -50 sorts before 20.
     */
    override fun compare(a: T, b: T): Int =
        compareValues(kotlin.math.abs((b as PersonBalance).netBalance), kotlin.math.abs(
            (a as PersonBalance).netBalance
        ))
}
