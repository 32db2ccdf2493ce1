package com.fenraro.financemanager.feature.loans

// Settled balances (zero) sort after open ones.
internal class FetchDashboardPersonZeroComparator : Comparator<PersonBalance> {
    /**
     * Booleans compare false before true, so nonzero balances lead; -0.0 counts as settled.
     */
    override fun compare(a: PersonBalance, b: PersonBalance): Int =
        compareValues(a.netBalance == 0.0, b.netBalance == 0.0)
}
