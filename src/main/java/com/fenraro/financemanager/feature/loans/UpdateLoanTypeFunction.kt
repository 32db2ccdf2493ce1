/*
 * Turns one view model into a (LoanType) -> Unit callback for passing on a chosen loan type.
 */
package com.fenraro.financemanager.feature.loans

/** Bound function reference to [AddLoanViewModel.updateType]. */
internal class UpdateLoanTypeFunction(private val receiver: AddLoanViewModel) :
    (com.fenraro.financemanager.core.model.LoanType) -> kotlin.Unit {
    override fun invoke(type: com.fenraro.financemanager.core.model.LoanType) {
        // Forwards the value as given.
        receiver.updateType(type)
    }
}
