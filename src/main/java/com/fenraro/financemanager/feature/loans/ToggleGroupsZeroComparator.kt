package com.fenraro.financemanager.feature.loans

// Settled balances (zero) sort after open ones.
internal class ToggleGroupsZeroComparator<T> : Comparator<T> {
    /**
     * Compares as booleans where false sorts first, so open groups lead.
     */
    override fun compare(a: T, b: T): Int =
        compareValues((a as GroupBalance).netBalance == 0.0, (b as GroupBalance).netBalance == 0.0)
}
