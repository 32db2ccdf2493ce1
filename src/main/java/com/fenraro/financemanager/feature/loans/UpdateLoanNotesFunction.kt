package com.fenraro.financemanager.feature.loans

/** Bound function reference to [AddLoanViewModel.updateNotes]. */
internal class UpdateLoanNotesFunction(receiver: Any) :
    kotlin.jvm.internal.FunctionReferenceImpl(
        1,
        receiver,
        AddLoanViewModel::class.java,
        "updateNotes",
        "updateNotes(Ljava/lang/String;)V",
        0
    ),
    kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    /**
     * The arity 1 and the descriptor above must stay in step with this single String argument.
     */
    override fun invoke(p0: String) {
        (receiver as AddLoanViewModel).updateNotes(p0)
    }
}
