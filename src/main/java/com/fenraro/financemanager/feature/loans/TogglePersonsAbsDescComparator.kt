package com.fenraro.financemanager.feature.loans

internal class TogglePersonsAbsDescComparator<T> : Comparator<T> {
    /**
     * Largest absolute balance first, ignoring sign: -70 sorts ahead of 25.
     */
    override fun compare(a: T, b: T): Int =
        compareValues(kotlin.math.abs((b as PersonBalance).netBalance), kotlin.math.abs(
            (a as PersonBalance).netBalance
        ))
}
