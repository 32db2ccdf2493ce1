/*
 * Chains after prev: when prev calls two person balances equal, the one with the smaller absolute
 * net balance comes first, so 4 precedes -9.
 */
package com.fenraro.financemanager.feature.loans

internal class FetchDashboardPersonAbsThenComparator(private val prev: Comparator<PersonBalance>) : Comparator<PersonBalance> {
    override fun compare(a: PersonBalance, b: PersonBalance): Int {
        val first = prev.compare(a, b)
        if (first != 0) return first
        return compareValues(kotlin.math.abs(a.netBalance), kotlin.math.abs(
            b.netBalance
        ))
    }
}
