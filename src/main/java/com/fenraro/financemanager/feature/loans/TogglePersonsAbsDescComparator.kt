/*
 * Sorts person balances by the magnitude of their net balance, largest first, ignoring sign, so
 * -12 and 12 compare equal.
 */
package com.fenraro.financemanager.feature.loans

internal class TogglePersonsAbsDescComparator : Comparator<PersonBalance> {
    override fun compare(a: PersonBalance, b: PersonBalance): Int =
        compareValues(kotlin.math.abs(b.netBalance), kotlin.math.abs(
            a.netBalance
        ))
}
