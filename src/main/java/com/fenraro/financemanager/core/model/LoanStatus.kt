/*
 * Five loan states; Loan.status has no default and must be given.
 */
package com.fenraro.financemanager.core.model

enum class LoanStatus {
    PENDING, SETTLED, LOSS, WAIVER, DELETED
}
