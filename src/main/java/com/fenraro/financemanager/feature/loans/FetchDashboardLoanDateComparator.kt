package com.fenraro.financemanager.feature.loans

import com.fenraro.financemanager.core.model.Loan

internal class FetchDashboardLoanDateComparator : Comparator<Loan> {
    /**
     * Ascending creationDate puts the oldest loan first.
     */
    override fun compare(a: Loan, b: Loan): Int =
        compareValues(a.creationDate, b.creationDate)
}
