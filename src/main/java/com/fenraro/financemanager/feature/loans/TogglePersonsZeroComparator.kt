package com.fenraro.financemanager.feature.loans

// Settled balances (zero) sort after open ones.
internal class TogglePersonsZeroComparator<T> : Comparator<T> {
    /**
     * A false "is zero" flag sorts before true, so unsettled persons lead.
     */
    override fun compare(a: T, b: T): Int =
        compareValues((a as PersonBalance).netBalance == 0.0, (b as PersonBalance).netBalance == 0.0)
}
