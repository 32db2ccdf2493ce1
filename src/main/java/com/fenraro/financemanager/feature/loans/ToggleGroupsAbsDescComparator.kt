/*
 * Sorts group balances by absolute net balance descending, so a balance of -50 precedes 20.
 */
package com.fenraro.financemanager.feature.loans

internal class ToggleGroupsAbsDescComparator : Comparator<GroupBalance> {
    override fun compare(a: GroupBalance, b: GroupBalance): Int =
        compareValues(kotlin.math.abs(b.netBalance), kotlin.math.abs(
            a.netBalance
        ))
}
