/*
 * Feeds notes text from a plain string callback into one view model.
 */
package com.fenraro.financemanager.feature.loans

/** Bound function reference to [AddLoanViewModel.updateNotes]. */
internal class UpdateLoanNotesFunction(private val receiver: AddLoanViewModel) :
    (String) -> kotlin.Unit {
    override fun invoke(notes: String) {
        // Keeps no state beyond the receiver.
        receiver.updateNotes(notes)
    }
}
