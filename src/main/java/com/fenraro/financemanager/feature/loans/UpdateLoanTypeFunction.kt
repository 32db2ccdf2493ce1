package com.fenraro.financemanager.feature.loans

/** Bound function reference to [AddLoanViewModel.updateType]. */
internal class UpdateLoanTypeFunction(private val receiver: Any) :
    (com.fenraro.financemanager.core.model.LoanType) -> kotlin.Unit {
    /**
     * The receiver is taken as Any, so a receiver that is not an AddLoanViewModel fails here with
     * ClassCastException, not at construction.
     */
    override fun invoke(p0: com.fenraro.financemanager.core.model.LoanType) {
        (receiver as AddLoanViewModel).updateType(p0)
    }
}
