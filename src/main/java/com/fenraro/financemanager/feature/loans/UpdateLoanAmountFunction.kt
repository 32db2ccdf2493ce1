/*
 * Feeds amount text from a plain string callback into one view model.
 */
package com.fenraro.financemanager.feature.loans

/** Bound function reference to [AddLoanViewModel.updateAmount]. */
internal class UpdateLoanAmountFunction(private val receiver: AddLoanViewModel) :
    (String) -> kotlin.Unit {
    override fun invoke(amount: String) {
        // The amount is not parsed here.
        receiver.updateAmount(amount)
    }
}
