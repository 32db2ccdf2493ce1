/*
 * Orders person balances by absolute net balance, largest first, so -30 sorts before 20.
 */
package com.fenraro.financemanager.feature.loans

internal class FetchDashboardPersonAbsDescComparator : Comparator<PersonBalance> {
    override fun compare(a: PersonBalance, b: PersonBalance): Int =
        compareValues(kotlin.math.abs(b.netBalance), kotlin.math.abs(
            a.netBalance
        ))
}
