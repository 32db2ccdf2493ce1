package com.fenraro.financemanager.feature.loans

internal class FetchDashboardPersonAbsThenComparator<T>(private val prev: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val first = prev.compare(a, b)
        // A tie under prev falls through to a smaller-magnitude-first check: 5 before -8.
        if (first != 0) return first
        return compareValues(kotlin.math.abs((a as PersonBalance).netBalance), kotlin.math.abs(
            (b as PersonBalance).netBalance
        ))
    }
}
