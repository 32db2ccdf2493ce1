/*
 * Sorts person balances by latestActivityTime descending, so the default 0L lands after any
 * positive timestamp.
 */
package com.fenraro.financemanager.feature.loans

internal class TogglePersonsLatestDescComparator : Comparator<PersonBalance> {
    override fun compare(a: PersonBalance, b: PersonBalance): Int =
        compareValues(b.latestActivityTime, a.latestActivityTime)
}
