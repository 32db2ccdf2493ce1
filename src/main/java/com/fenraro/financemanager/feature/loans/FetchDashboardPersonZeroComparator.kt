package com.fenraro.financemanager.feature.loans

// Settled balances (zero) sort after open ones.
internal class FetchDashboardPersonZeroComparator<T> : Comparator<T> {
    /**
     * Booleans compare false before true, so nonzero balances lead; -0.0 counts as settled.
     */
    override fun compare(a: T, b: T): Int =
        compareValues((a as PersonBalance).netBalance == 0.0, (b as PersonBalance).netBalance == 0.0)
}
