/*
 * Orders person balances by latestActivityTime descending, so entries left at the default 0L come
 * after any positive time.
 */
package com.fenraro.financemanager.feature.loans

internal class FetchDashboardPersonLatestDescComparator : Comparator<PersonBalance> {
    override fun compare(a: PersonBalance, b: PersonBalance): Int =
        compareValues(b.latestActivityTime, a.latestActivityTime)
}
