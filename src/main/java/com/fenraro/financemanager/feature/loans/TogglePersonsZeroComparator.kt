package com.fenraro.financemanager.feature.loans

// Settled balances (zero) sort after open ones.
internal class TogglePersonsZeroComparator : Comparator<PersonBalance> {
    /**
     * A false "is zero" flag sorts before true, so unsettled persons lead.
     */
    override fun compare(a: PersonBalance, b: PersonBalance): Int =
        compareValues(a.netBalance == 0.0, b.netBalance == 0.0)
}
