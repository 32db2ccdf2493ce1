/*
 * Turns export-screen actions into state updates, navigation and export calls. A collector started
 * in init keeps the range label in state and a private dateRangeType in step with the saved range.
 * AccountSelection stores the chosen accounts and the all-accounts flag privately and puts only
 * their count in state. StartExport passes these, together with the current file type, to the
 * export use case, and its result becomes one FileExported or Error event.
 */
package com.fenraro.financemanager.feature.export

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.settings.export.ExportFileUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.GetDateRangeUseCase
import com.fenraro.financemanager.core.model.AccountUiModel
import com.fenraro.financemanager.core.model.DateRangeType
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Exports the transactions of the selected date range and accounts as the chosen file type.
 * All accounts are selected until the user picks some.
 */
class ExportViewModel(
    getDateRangeUseCase: GetDateRangeUseCase,
    private val exportFileUseCase: ExportFileUseCase,
    private val appComposeNavigator: AppComposeNavigator,
) : ViewModel() {

    private val _state = MutableStateFlow(ExportState())
    val state: StateFlow<ExportState> = _state.asStateFlow()

    /**
     * A rendezvous channel, so send suspends until the screen collects. receiveAsFlow hands each
     * event to one collector only, so an event is not replayed the way state is.
     */
    private val _event = Channel<ExportEvent>()
    val event: Flow<ExportEvent> = _event.receiveAsFlow()

    /**
     * Kept out of ExportState because only export reads them; dateRangeType stays ALL until the
     * range flow first emits.
     */
    private var dateRangeType = DateRangeType.ALL
    private var accounts: List<AccountUiModel> = emptyList()
    private var isAllAccountsSelected = true

    init {
        viewModelScope.launch {
            getDateRangeUseCase().collect { range ->
                dateRangeType = range.type
                // A blank description leaves just the name; otherwise it goes in parentheses, e.g.
                // "This Month (11/2023)".
                val text = if (range.description.isBlank()) range.name else "${range.name} (${range.description})"
                _state.update { it.copy(selectedDateRangeText = UiText.DynamicString(text)) }
            }
        }
    }

    fun processAction(action: ExportAction) {
        when (action) {
            is ExportAction.StartExport -> export(action.uri)
            ExportAction.OpenAccountSelection -> _state.update { it.copy(showAccountSelection = true) }
            ExportAction.CloseAccountSelection -> _state.update { it.copy(showAccountSelection = false) }
            is ExportAction.AccountSelection -> {
                accounts = action.accounts
                isAllAccountsSelected = action.isAllAccountsChecked
                // With all checked, the state holds the "all" string; otherwise it holds the
                // count, e.g. three picked accounts give "3". The same update closes the sheet.
                val count = if (action.isAllAccountsChecked) UiText.StringResource(R.string.all)
                else UiText.DynamicString(action.accounts.size.toString())
                _state.update { it.copy(accountCount = count, showAccountSelection = false) }
            }
            is ExportAction.ChangeFileType -> _state.update { it.copy(fileType = action.fileType) }
            ExportAction.ClosePage -> appComposeNavigator.popBackStack()
        }
    }

    /**
     * Each call launches its own coroutine, and the file type is read when that coroutine runs,
     * not when the action arrived.
     */
    private fun export(uri: String?) {
        viewModelScope.launch {
            val event = when (
                val result = exportFileUseCase(_state.value.fileType, uri, dateRangeType, accounts, isAllAccountsSelected)
            ) {
                is Resource.Success -> ExportEvent.FileExported(UiText.StringResource(R.string.export_success_message), result.data)
                is Resource.Error -> ExportEvent.Error(UiText.StringResource(R.string.export_error_message))
            }
            _event.send(event)
        }
    }
}
