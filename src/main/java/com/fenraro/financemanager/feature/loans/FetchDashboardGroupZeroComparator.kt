package com.fenraro.financemanager.feature.loans

// Settled balances (zero) sort after open ones.
internal class FetchDashboardGroupZeroComparator : Comparator<GroupBalance> {
    /**
     * False precedes true here, so any nonzero group balance sorts first.
     */
    override fun compare(a: GroupBalance, b: GroupBalance): Int =
        compareValues(a.netBalance == 0.0, b.netBalance == 0.0)
}
