package com.fenraro.financemanager.feature.loans

import com.fenraro.financemanager.core.model.Loan

internal class FetchDashboardLoanDateComparator<T> : Comparator<T> {
    /**
     * Ascending creationDate puts the oldest loan first; non-Loan elements throw
     * ClassCastException.
     */
    override fun compare(a: T, b: T): Int =
        compareValues((a as Loan).creationDate, (b as Loan).creationDate)
}
