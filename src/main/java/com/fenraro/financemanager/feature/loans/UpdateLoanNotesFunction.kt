package com.fenraro.financemanager.feature.loans

/** Bound function reference to [AddLoanViewModel.updateNotes]. */
internal class UpdateLoanNotesFunction(private val receiver: Any) :
    (String) -> kotlin.Unit {
    override fun invoke(p0: String) {
        (receiver as AddLoanViewModel).updateNotes(p0)
    }
}
