/*
 * Builds the filter row's state from six flows. Each is collected in its own coroutine started in
 * init, and each writes only its own fields through update, so emissions in any order merge
 * without losing one another's changes. The range collector also derives the label, shows the
 * arrows for every type except ALL, and clears isLoading. Events either flip the two sheet flags
 * here or call the move use cases, and the row reflects a step only when the range flow emits
 * again.
 */
package com.fenraro.financemanager.feature.filter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.settings.filter.account.GetSelectedAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.category.GetSelectedCategoriesUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.GetDateRangeUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.MoveDateRangeBackwardUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.MoveDateRangeForwardUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.status.GetShowDeletedTransactionsUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.status.GetShowEditedTransactionsUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.transactiontype.GetSelectedTransactionTypesUseCase
import com.fenraro.financemanager.core.model.DateRangeType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Follows the saved date range and filter choices, steps the range and opens the two sheets.
 */
class FilterViewModel(
    getDateRangeUseCase: GetDateRangeUseCase,
    private val moveDateRangeBackwardUseCase: MoveDateRangeBackwardUseCase,
    private val moveDateRangeForwardUseCase: MoveDateRangeForwardUseCase,
    getSelectedCategoriesUseCase: GetSelectedCategoriesUseCase,
    getSelectedAccountUseCase: GetSelectedAccountUseCase,
    getSelectedTransactionTypesUseCase: GetSelectedTransactionTypesUseCase,
    getShowEditedTransactionsUseCase: GetShowEditedTransactionsUseCase,
    getShowDeletedTransactionsUseCase: GetShowDeletedTransactionsUseCase,
) : ViewModel() {

    /**
     * The positional arguments follow FilterState's order: an empty label, ALL, no filters, both
     * sheets closed, no arrows, and isLoading true until the first range arrives.
     */
    private val _state = MutableStateFlow(
        FilterState(
            "", DateRangeType.ALL, emptyList(), emptyList(), emptyList(),
            false, false, false, false, false, true,
        )
    )
    val state: StateFlow<FilterState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            getDateRangeUseCase().collect { range ->
                _state.update {
                    // A blank description leaves just the name; otherwise the description is added
                    // in parentheses after it.
                    it.copy(
                        label = if (range.description.isBlank()) range.name else "${range.name} (${range.description})",
                        dateRangeType = range.type,
                        showDateRangeNavigation = range.type != DateRangeType.ALL,
                        isLoading = false,
                    )
                }
            }
        }
        // These are separate launches because collect suspends until its flow completes, so
        // chaining them in one coroutine would start each collector only after the previous flow
        // ended.
        viewModelScope.launch { getSelectedCategoriesUseCase().collect { c -> _state.update { it.copy(categories = c) } } }
        viewModelScope.launch { getSelectedAccountUseCase().collect { a -> _state.update { it.copy(accounts = a) } } }
        viewModelScope.launch {
            getSelectedTransactionTypesUseCase().collect { t -> _state.update { it.copy(transactionTypes = t) } }
        }
        viewModelScope.launch {
            getShowEditedTransactionsUseCase().collect { show -> _state.update { it.copy(showEditedTransactions = show) } }
        }
        viewModelScope.launch {
            getShowDeletedTransactionsUseCase().collect { show -> _state.update { it.copy(showDeletedTransactions = show) } }
        }
    }

    fun onEvent(event: FilterEvent) {
        when (event) {
            // The current type is read at tap time; the result of the step reaches the row only
            // through the range collector above.
            FilterEvent.MoveBackward -> viewModelScope.launch { moveDateRangeBackwardUseCase(_state.value.dateRangeType) }
            FilterEvent.MoveForward -> viewModelScope.launch { moveDateRangeForwardUseCase(_state.value.dateRangeType) }
            // The sheet flags live only in this state, so a newly created view model starts with
            // both sheets closed.
            FilterEvent.ShowDateFilter -> _state.update { it.copy(showDateFilterSheet = true) }
            FilterEvent.DismissDateFilter -> _state.update { it.copy(showDateFilterSheet = false) }
            FilterEvent.ShowFilterType -> _state.update { it.copy(showFilterTypeSheet = true) }
            FilterEvent.DismissFilterType -> _state.update { it.copy(showFilterTypeSheet = false) }
        }
    }
}
