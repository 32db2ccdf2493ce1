/*
 * Returns prev's result when it is nonzero, and otherwise orders by absolute net balance
 * ascending, so 2 precedes -6.
 */
package com.fenraro.financemanager.feature.loans

internal class TogglePersonsAbsThenComparator(
    private val prev: Comparator<PersonBalance>
) : Comparator<PersonBalance> {
    override fun compare(a: PersonBalance, b: PersonBalance): Int {
        val first = prev.compare(a, b)
        if (first != 0) return first
        return compareValues(kotlin.math.abs(a.netBalance), kotlin.math.abs(b.netBalance))
    }
}
