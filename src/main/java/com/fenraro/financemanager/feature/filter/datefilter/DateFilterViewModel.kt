/*
 * Holds the sheet's form in one StateFlow whose TextFieldValue fields carry their change callbacks
 * back into this class. The preset field calls selectDateRange, and each bound field writes its
 * new date into state. init reads the saved range once, loads the preset list, then selects the
 * saved type so its bounds fill the form. Save stores the type and bounds, with custom bounds
 * widened to whole days, and only then sends Saved.
 */
package com.fenraro.financemanager.feature.filter.datefilter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.GetAllDateRangeUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.GetDateRangeUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.SaveDateRangeUseCase
import com.fenraro.financemanager.core.model.DateRangeType
import com.fenraro.financemanager.core.model.TextFieldValue
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date

/**
 * Offers the presets and custom bounds, starting from the saved range; Save stores the choice
 * (a custom range from the start of its first day to the end of its last) and sends Saved.
 */
internal class DateFilterViewModel(
    private val getAllDateRangeUseCase: GetAllDateRangeUseCase,
    private val getDateRangeUseCase: GetDateRangeUseCase,
    private val saveDateRangeUseCase: SaveDateRangeUseCase,
) : ViewModel() {

    /**
     * The bound lambdas refer to _state, but they run only later, when the screen calls them.
     * THIS_MONTH and the current time hold until init selects the saved range.
     */
    private val _state: MutableStateFlow<DateFilterState> = MutableStateFlow(
        DateFilterState(
            dateRange = TextFieldValue(DateRangeType.THIS_MONTH, false, ::selectDateRange),
            startDate = TextFieldValue(Date(), false) { date -> _state.update { it.copy(startDate = it.startDate.copy(value = date)) } },
            endDate = TextFieldValue(Date(), false) { date -> _state.update { it.copy(endDate = it.endDate.copy(value = date)) } },
            dateRangeData = emptyList(),
            isRangeSelected = false,
            isEditing = false,
            dateFilter = DateFilterType.FROM_DATE,
        )
    )
    val state: StateFlow<DateFilterState> = _state.asStateFlow()

    private val eventChannel = Channel<DateFilterEvent>()
    val event: Flow<DateFilterEvent> = eventChannel.receiveAsFlow()

    init {
        viewModelScope.launch {
            // first() reads the saved range once, so later changes to the stored range do not
            // overwrite the user's edits. The preset list must be in state before selectDateRange
            // runs, because that method looks up bounds in it.
            val current = getDateRangeUseCase().first()
            _state.update { it.copy(dateRangeData = getAllDateRangeUseCase()) }
            selectDateRange(current.type)
        }
    }

    private fun selectDateRange(type: DateRangeType) {
        // A type that is missing from the list, or that lacks exactly two bounds, keeps the
        // current from/to values.
        val bounds = _state.value.dateRangeData.find { it.type == type }?.dateRanges.orEmpty()
        _state.update {
            it.copy(
                dateRange = it.dateRange.copy(value = type),
                startDate = if (bounds.size == 2) it.startDate.copy(value = Date(bounds[0])) else it.startDate,
                endDate = if (bounds.size == 2) it.endDate.copy(value = Date(bounds[1])) else it.endDate,
                isRangeSelected = type == DateRangeType.CUSTOM,
            )
        }
    }

    fun processAction(action: DateFilterAction) {
        when (action) {
            is DateFilterAction.ShowDatePicker -> _state.update { it.copy(isEditing = true, dateFilter = action.dateFilter) }
            DateFilterAction.DismissDatePicker -> _state.update { it.copy(isEditing = false) }
            DateFilterAction.Save -> viewModelScope.launch {
                val form = _state.value
                val type = form.dateRange.value
                // A preset's bounds are in the form already (ALL has none and keeps the last ones)
                val dateRanges = if (type == DateRangeType.CUSTOM) {
                    // Custom bounds widen to 00:00:00.000 of the first day and 23:59:59.999 of the
                    // last, in the default time zone. For example, picks made at 14:30 on both
                    // days cover both whole days.
                    listOf(form.startDate.value.atDayBoundary(start = true), form.endDate.value.atDayBoundary(start = false))
                } else {
                    listOf(form.startDate.value, form.endDate.value)
                }
                saveDateRangeUseCase(type, dateRanges)
                // This is sent after saveDateRangeUseCase returns, and send suspends until the
                // screen collects the event.
                eventChannel.send(DateFilterEvent.Saved)
            }
        }
    }

    /**
     * Copies the date into a fresh Calendar and sets the four time fields, leaving the day itself
     * unchanged.
     */
    private fun Date.atDayBoundary(start: Boolean): Date = Calendar.getInstance().apply {
        time = this@atDayBoundary
        set(Calendar.HOUR_OF_DAY, if (start) 0 else 23)
        set(Calendar.MINUTE, if (start) 0 else 59)
        set(Calendar.SECOND, if (start) 0 else 59)
        set(Calendar.MILLISECOND, if (start) 0 else 999)
    }.time
}
