package com.fenraro.financemanager.feature.loans

internal class ToggleGroupsLatestDescComparator<T> : Comparator<T> {
    /**
     * Reversed operands mean latest activity first; 0 sorts after any positive time.
     */
    override fun compare(a: T, b: T): Int =
        compareValues((b as GroupBalance).latestActivityTime, (a as GroupBalance).latestActivityTime)
}
