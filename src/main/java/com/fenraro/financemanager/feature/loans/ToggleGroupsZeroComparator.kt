package com.fenraro.financemanager.feature.loans

// Settled balances (zero) sort after open ones.
internal class ToggleGroupsZeroComparator : Comparator<GroupBalance> {
    /**
     * Compares as booleans where false sorts first, so open groups lead.
     */
    override fun compare(a: GroupBalance, b: GroupBalance): Int =
        compareValues(a.netBalance == 0.0, b.netBalance == 0.0)
}
