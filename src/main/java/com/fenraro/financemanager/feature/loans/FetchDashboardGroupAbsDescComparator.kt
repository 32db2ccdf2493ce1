/*
 * Orders group balances by absolute net balance, largest first, because b and a are swapped in
 * compareValues.
 */
package com.fenraro.financemanager.feature.loans

internal class FetchDashboardGroupAbsDescComparator : Comparator<GroupBalance> {
    override fun compare(a: GroupBalance, b: GroupBalance): Int =
        compareValues(kotlin.math.abs(b.netBalance), kotlin.math.abs(
            a.netBalance
        ))
}
