package com.fenraro.financemanager.feature.loans

/** Bound function reference to [AddLoanViewModel.updateInterestValue]. */
internal class UpdateInterestValueFunction(receiver: Any) :
    kotlin.jvm.internal.FunctionReferenceImpl(
        1,
        receiver,
        AddLoanViewModel::class.java,
        "updateInterestValue",
        "updateInterestValue(Ljava/lang/String;)V",
        0
    ),
    kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    /**
     * Every call goes to the receiver bound at construction, so all invocations update that same
     * view model.
     */
    override fun invoke(p0: String) {
        (receiver as AddLoanViewModel).updateInterestValue(p0)
    }
}
