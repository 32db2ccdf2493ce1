package com.fenraro.financemanager.feature.loans

internal class FetchDashboardErrorHandler(private val viewModel: LoansViewModel) {
    fun handle(e: Throwable) {
        // Copies current state, keeping data; error becomes null when e has no message.
        viewModel._uiState.value = viewModel._uiState.value.copy(
            isLoading = false,
            error = e.message
        )
    }
}
