/*
 * Adapts one view model into a callback typed only as (String) -> Unit.
 */
package com.fenraro.financemanager.feature.loans

/** Bound function reference to [AddLoanViewModel.updateInterestValue]. */
internal class UpdateInterestValueFunction(private val receiver: AddLoanViewModel) :
    (String) -> kotlin.Unit {
    override fun invoke(value: String) {
        // The text passes through unchanged.
        receiver.updateInterestValue(value)
    }
}
