/*
 * Wraps the prev group comparator and settles only its ties by absolute net balance, smallest
 * first, so -5 precedes 8 when prev returns 0.
 */
package com.fenraro.financemanager.feature.loans

internal class FetchDashboardGroupAbsThenComparator(
    private val prev: Comparator<GroupBalance>
) : Comparator<GroupBalance> {
    override fun compare(a: GroupBalance, b: GroupBalance): Int {
        val first = prev.compare(a, b)
        if (first != 0) return first
        return compareValues(kotlin.math.abs(a.netBalance), kotlin.math.abs(b.netBalance))
    }
}
