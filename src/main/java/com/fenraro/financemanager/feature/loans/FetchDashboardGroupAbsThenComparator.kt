package com.fenraro.financemanager.feature.loans

internal class FetchDashboardGroupAbsThenComparator<T>(
    private val prev: Comparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val first = prev.compare(a, b)
        // Only ties under prev reach this; it sorts ascending by magnitude, unlike AbsDesc.
        if (first != 0) return first
        return compareValues(kotlin.math.abs((a as GroupBalance).netBalance), kotlin.math.abs((b as GroupBalance).netBalance))
    }
}
