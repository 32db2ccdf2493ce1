package com.fenraro.financemanager.feature.loans

// Settled balances (zero) sort after open ones.
internal class FetchDashboardGroupZeroComparator<T> : Comparator<T> {
    /**
     * False precedes true here, so any nonzero group balance sorts first.
     */
    override fun compare(a: T, b: T): Int =
        compareValues((a as GroupBalance).netBalance == 0.0, (b as GroupBalance).netBalance == 0.0)
}
