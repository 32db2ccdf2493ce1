package com.fenraro.financemanager.feature.loans

/** Bound function reference to [AddLoanViewModel.updateAmount]. */
internal class UpdateLoanAmountFunction(receiver: Any) :
    kotlin.jvm.internal.FunctionReferenceImpl(
        1,
        receiver,
        AddLoanViewModel::class.java,
        "updateAmount",
        "updateAmount(Ljava/lang/String;)V",
        0
    ),
    kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    /**
     * The text is passed on unchanged; any parsing or checking of the amount is left to
     * updateAmount.
     */
    override fun invoke(p0: String) {
        (receiver as AddLoanViewModel).updateAmount(p0)
    }
}
