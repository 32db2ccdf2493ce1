/*
 * Uses prev first and, only on a tie, puts the group with the smaller absolute net balance ahead,
 * so 3 precedes -7.
 */
package com.fenraro.financemanager.feature.loans

internal class ToggleGroupsAbsThenComparator(
    private val prev: Comparator<GroupBalance>
) : Comparator<GroupBalance> {
    override fun compare(a: GroupBalance, b: GroupBalance): Int {
        val first = prev.compare(a, b)
        if (first != 0) return first
        return compareValues(kotlin.math.abs(a.netBalance), kotlin.math.abs(b.netBalance))
    }
}
