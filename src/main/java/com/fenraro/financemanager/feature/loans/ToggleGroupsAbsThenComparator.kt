package com.fenraro.financemanager.feature.loans

internal class ToggleGroupsAbsThenComparator<T>(
    private val prev: Comparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val first = prev.compare(a, b)
        // When prev ties, the smaller absolute balance comes first: 3 before -9.
        if (first != 0) return first
        return compareValues(kotlin.math.abs((a as GroupBalance).netBalance), kotlin.math.abs((b as GroupBalance).netBalance))
    }
}
