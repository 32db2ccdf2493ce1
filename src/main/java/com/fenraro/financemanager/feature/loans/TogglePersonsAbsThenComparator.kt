package com.fenraro.financemanager.feature.loans

internal class TogglePersonsAbsThenComparator<T>(
    private val prev: Comparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val first = prev.compare(a, b)
        // prev decides first; only ties fall back to ascending magnitude, 4 before -6.
        if (first != 0) return first
        return compareValues(kotlin.math.abs((a as PersonBalance).netBalance), kotlin.math.abs((b as PersonBalance).netBalance))
    }
}
