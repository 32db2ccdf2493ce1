/*
 * Sorts group balances by latestActivityTime descending, placing the most recently active group
 * first.
 */
package com.fenraro.financemanager.feature.loans

internal class ToggleGroupsLatestDescComparator : Comparator<GroupBalance> {
    override fun compare(a: GroupBalance, b: GroupBalance): Int =
        compareValues(b.latestActivityTime, a.latestActivityTime)
}
