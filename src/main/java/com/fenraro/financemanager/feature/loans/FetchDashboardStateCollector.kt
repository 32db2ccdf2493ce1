/*
 * Flow collector that writes each emitted dashboard state straight into the view model's _uiState,
 * replacing the previous value whole.
 */
package com.fenraro.financemanager.feature.loans

internal class FetchDashboardStateCollector(private val viewModel: LoansViewModel) : kotlinx.coroutines.flow.FlowCollector<LoansDashboardState> {
    override suspend fun emit(value: LoansDashboardState) {
        viewModel._uiState.value = value
    }
}
