/*
 * Orders group balances by latestActivityTime descending, so the most recent activity comes first.
 */
package com.fenraro.financemanager.feature.loans

internal class FetchDashboardGroupLatestDescComparator : Comparator<GroupBalance> {
    override fun compare(a: GroupBalance, b: GroupBalance): Int =
        compareValues(b.latestActivityTime, a.latestActivityTime)
}
