package com.fenraro.financemanager.feature.loans

internal class FetchDashboardTransactionDateDescComparator<T> : Comparator<T> {
    /**
     * The comparison uses createdOn.time with b first, so the newest transaction leads.
     */
    override fun compare(a: T, b: T): Int =
        compareValues((b as com.fenraro.financemanager.core.model.Transaction).createdOn.time, (a as com.fenraro.financemanager.core.model.Transaction).createdOn.time)
}
