/*
 * Six loan entry types; Loan.type is required, with no default.
 */
package com.fenraro.financemanager.core.model

enum class LoanType {
    BORROWED, LENT, RETURN_IN, RETURN_OUT, WAIVE, LOSS
}
