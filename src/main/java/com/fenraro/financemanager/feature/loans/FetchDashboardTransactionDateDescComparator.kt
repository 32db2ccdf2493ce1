/*
 * Orders transactions by createdOn.time in descending order, so the newest transaction comes
 * first.
 */
package com.fenraro.financemanager.feature.loans

import com.fenraro.financemanager.core.model.Transaction

internal class FetchDashboardTransactionDateDescComparator : Comparator<Transaction> {
    override fun compare(a: Transaction, b: Transaction): Int =
        compareValues(b.createdOn.time, a.createdOn.time)
}
