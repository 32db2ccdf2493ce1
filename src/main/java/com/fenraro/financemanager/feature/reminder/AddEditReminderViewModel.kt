/*
 * Holds the form state for creating or editing a reminder and exposes it read-only as a StateFlow
 * for the UI to observe. When an id is supplied, the stored reminder is loaded once into the
 * state; after that, every change comes through onAction, which turns each UI action into a copy
 * of the state. Saving validates the current snapshot, builds a Reminder, persists it through the
 * use case, then schedules or cancels its notification using the id that comes back. Errors and
 * the final confirmation are reported by setting errorMessage or successMessage in the state, not
 * by navigating.
 */
package com.fenraro.financemanager.feature.reminder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.settings.reminder.SaveReminderUseCase
import com.fenraro.financemanager.core.model.AdvanceNoticeUnit
import com.fenraro.financemanager.core.model.Reminder
import com.fenraro.financemanager.core.model.ReminderScheduleType
import com.fenraro.financemanager.core.model.getNextTriggerTime
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.notification.NotificationScheduler
import com.fenraro.financemanager.core.repository.ReminderRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * A null reminderId means a new reminder is being created; a non-null one triggers a one-time load
 * in init.
 */
class AddEditReminderViewModel(
    private val reminderId: Long?,
    private val reminderRepository: ReminderRepository,
    private val saveReminderUseCase: SaveReminderUseCase,
    private val notificationScheduler: NotificationScheduler,
    private val appComposeNavigator: AppComposeNavigator
): ViewModel() {

    /**
     * Only this class writes _state; the UI sees the read-only state view, so all changes must go
     * through onAction or the load in init.
     */
    private val _state = MutableStateFlow(AddEditReminderState())
    val state: StateFlow<AddEditReminderState> = _state.asStateFlow()

    init {
        if (reminderId != null) {
            // Loading is asynchronous, so until it finishes the state holds the defaults of
            // AddEditReminderState(); if the repository finds no reminder, the state is left
            // unchanged.
            viewModelScope.launch {
                reminderRepository.getReminderById(reminderId)?.let { reminder ->
                    _state.update {
                        // isMultipleDays is derived from the stored day count, e.g. two week days
                        // give true and one gives false. Advance notice counts as enabled when
                        // either a value or an exact date is stored, and a missing value or unit
                        // falls back to 1 and HOURS so the form has something to show if the user
                        // turns it on.
                        it.copy(
                            id = reminder.id,
                            name = reminder.name,
                            description = reminder.description.orEmpty(),
                            isEnabled = reminder.isEnabled,
                            isDeletable = reminder.isDeletable,
                            scheduleType = reminder.scheduleType,
                            hour = reminder.hour,
                            minute = reminder.minute,
                            is24Hour = reminder.is24Hour,
                            weekDays = reminder.weekDays,
                            isMultipleDays = reminder.weekDays.size > 1,
                            monthDay = reminder.monthDay,
                            yearMonth = reminder.yearMonth,
                            yearDay = reminder.yearDay,
                            year = reminder.year,
                            isAdvanceNoticeEnabled = reminder.advanceNoticeValue != null || reminder.advanceNoticeExactDate != null,
                            advanceNoticeValue = reminder.advanceNoticeValue ?: 1,
                            advanceNoticeUnit = reminder.advanceNoticeUnit ?: AdvanceNoticeUnit.HOURS,
                            advanceNoticeExactDate = reminder.advanceNoticeExactDate
                        )
                    }
                }
            }
        }
    }

    /**
     * Single entry point for the UI; every action except ClosePage and SaveReminder is one atomic
     * state update.
     */
    fun onAction(action: AddEditReminderAction) {
        when (action) {
            is AddEditReminderAction.UpdateName -> {
                _state.update { it.copy(name = action.name) }
            }
            is AddEditReminderAction.UpdateDescription -> {
                _state.update { it.copy(description = action.description) }
            }
            is AddEditReminderAction.UpdateScheduleType -> {
                _state.update { state ->
                    val allowedUnits = when (action.type) {
                        ReminderScheduleType.DAILY -> listOf(AdvanceNoticeUnit.HOURS)
                        ReminderScheduleType.WEEKLY -> if (state.isMultipleDays) listOf(AdvanceNoticeUnit.HOURS) else listOf(AdvanceNoticeUnit.HOURS, AdvanceNoticeUnit.DAYS)
                        ReminderScheduleType.MONTHLY -> listOf(AdvanceNoticeUnit.HOURS, AdvanceNoticeUnit.DAYS)
                        ReminderScheduleType.YEARLY -> listOf(AdvanceNoticeUnit.HOURS, AdvanceNoticeUnit.DAYS, AdvanceNoticeUnit.MONTHS)
                        ReminderScheduleType.ONE_TIME -> listOf(AdvanceNoticeUnit.HOURS, AdvanceNoticeUnit.DAYS, AdvanceNoticeUnit.EXACT_DATE)
                    }
                    // A unit not allowed for the new type falls back to HOURS, e.g. going from
                    // YEARLY with MONTHS to MONTHLY resets the unit, while DAYS would be kept.
                    val newUnit = if (state.advanceNoticeUnit in allowedUnits) state.advanceNoticeUnit else AdvanceNoticeUnit.HOURS

                    state.copy(
                        scheduleType = action.type,
                        advanceNoticeUnit = newUnit
                    )
                }
            }
            is AddEditReminderAction.UpdateTime -> {
                _state.update { it.copy(hour = action.hour, minute = action.minute, is24Hour = action.is24Hour) }
            }
            is AddEditReminderAction.UpdateWeekDays -> {
                // In multi-day mode the day is toggled in a set, so selecting a day twice does not
                // duplicate it. In single-day mode selecting replaces the list and deselecting is
                // ignored, so the chosen day cannot be cleared.
                if (_state.value.isMultipleDays) {
                    val currentDays = _state.value.weekDays.toMutableSet()
                    if (action.isSelected) currentDays.add(action.day) else currentDays.remove(action.day)
                    _state.update { it.copy(weekDays = currentDays.toList()) }
                } else {
                    if (action.isSelected) _state.update { it.copy(weekDays = listOf(action.day)) }
                }
            }
            is AddEditReminderAction.ToggleMultipleDays -> {
                _state.update { state ->
                    val newAdvanceNoticeUnit = if (action.isMultiple && state.advanceNoticeUnit == AdvanceNoticeUnit.DAYS) {
                        AdvanceNoticeUnit.HOURS
                    } else {
                        state.advanceNoticeUnit
                    }
                    
                    // If switching to single-day-mode (isMultiple = false)
                    // and multiple days are currently selected, keep only the first one.
                    val newWeekDays = if (!action.isMultiple && state.weekDays.size > 1) {
                        listOf(state.weekDays.first())
                    } else {
                        state.weekDays
                    }

                    state.copy(
                        isMultipleDays = action.isMultiple,
                        advanceNoticeUnit = newAdvanceNoticeUnit,
                        weekDays = newWeekDays
                    )
                }
            }
            is AddEditReminderAction.UpdateMonthDay -> {
                _state.update { it.copy(monthDay = action.day) }
            }
            is AddEditReminderAction.UpdateYearDate -> {
                _state.update { it.copy(yearMonth = action.month, yearDay = action.day) }
            }
            is AddEditReminderAction.ToggleAdvanceNotice -> {
                _state.update { it.copy(isAdvanceNoticeEnabled = action.isEnabled) }
            }
            is AddEditReminderAction.UpdateAdvanceNoticeValue -> {
                _state.update { it.copy(advanceNoticeValue = action.value) }
            }
            is AddEditReminderAction.UpdateAdvanceNoticeUnit -> {
                // The unit is stored as given, without the schedule-type check that
                // UpdateScheduleType applies.
                _state.update { it.copy(advanceNoticeUnit = action.unit) }
            }
            is AddEditReminderAction.UpdateOneTimeDate -> {
                // One-time dates share yearMonth and yearDay with yearly reminders, adding only
                // year.
                _state.update { it.copy(
                    year = action.year, yearMonth = action.month, yearDay = action.day
                ) }
            }
            is AddEditReminderAction.UpdateAdvanceNoticeExactDate -> {
                _state.update { it.copy(advanceNoticeExactDate = action.timeInMillis) }
            }
            AddEditReminderAction.ClosePage -> {
                appComposeNavigator.popBackStack()
            }
            AddEditReminderAction.SaveReminder -> {
                saveReminder()
            }
        }
    }

    /**
     * Checks run in order (name, weekly days, one-time date and notice) on one snapshot of the
     * state; the first failure sets errorMessage and returns before anything is saved or
     * scheduled.
     */
    private fun saveReminder() {
        val state = _state.value
        if (state.name.isBlank()) {
            _state.update { it.copy(errorMessage = "Name is required") }
            return
        }

        if (state.scheduleType == ReminderScheduleType.WEEKLY && state.weekDays.isEmpty()) {
            _state.update { it.copy(errorMessage = "Select at least one day for weekly reminder") }
            return
        }

        if (state.scheduleType == ReminderScheduleType.ONE_TIME) {
            if (state.year == null || state.yearMonth == null || state.yearDay == null) {
                _state.update { it.copy(errorMessage = "Select a valid date for one-time reminder") }
                return
            }
            // yearMonth goes straight into Calendar.MONTH, which counts January as 0, and the time
            // is read in the device's default time zone with seconds and milliseconds cleared.
            val reminderCal = Calendar.getInstance().apply {
                set(Calendar.YEAR, state.year)
                set(Calendar.MONTH, state.yearMonth)
                set(Calendar.DAY_OF_MONTH, state.yearDay)
                set(Calendar.HOUR_OF_DAY, state.hour)
                set(Calendar.MINUTE, state.minute)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            // A time earlier in the current minute already counts as past, so choosing the present
            // minute is rejected.
            if (reminderCal.before(Calendar.getInstance())) {
                _state.update { it.copy(errorMessage = "One time reminder must be in the future") }
                return
            }

            // Validate Advance Notice EXACT_DATE
            if (state.isAdvanceNoticeEnabled && state.advanceNoticeUnit == AdvanceNoticeUnit.EXACT_DATE) {
                val exactDate = state.advanceNoticeExactDate
                // The exact notice time must lie strictly before the reminder and not in the past:
                // with the reminder at 10:00, a notice at 10:00 fails and one at 09:30 passes only
                // while it is still before 09:30.
                if (exactDate == null || exactDate >= reminderCal.timeInMillis || exactDate < Calendar.getInstance().timeInMillis) {
                    _state.update { it.copy(errorMessage = "Prior notice must be a future time & before the reminder actual timer") }
                    return
                }
            }
        }

        // A new reminder gets id 0L here; the real id comes back from the use case. Only one of
        // advanceNoticeValue and advanceNoticeExactDate is kept, chosen by the unit, and all three
        // notice fields become null when advance notice is off.
        val reminder = Reminder(
            id = state.id ?: 0L,
            name = state.name,
            description = state.description,
            isEnabled = state.isEnabled,
            isDeletable = state.isDeletable,
            scheduleType = state.scheduleType,
            hour = state.hour,
            minute = state.minute,
            is24Hour = state.is24Hour,
            weekDays = state.weekDays,
            monthDay = state.monthDay,
            yearMonth = state.yearMonth,
            yearDay = state.yearDay,
            year = state.year,
            advanceNoticeValue = if (state.isAdvanceNoticeEnabled && state.advanceNoticeUnit != AdvanceNoticeUnit.EXACT_DATE) state.advanceNoticeValue else null,
            advanceNoticeUnit = if (state.isAdvanceNoticeEnabled) state.advanceNoticeUnit else null,
            advanceNoticeExactDate = if (state.isAdvanceNoticeEnabled && state.advanceNoticeUnit == AdvanceNoticeUnit.EXACT_DATE) state.advanceNoticeExactDate else null
        )

        viewModelScope.launch {
            // The use case returns a Result; on failure its exception message, which may be null,
            // becomes the error shown.
            val result = saveReminderUseCase(reminder)
            if (result.isFailure) {
                _state.update { it.copy(errorMessage = result.exceptionOrNull()?.message) }
                return@launch
            }
            // This id is the one returned from the save, so scheduling works for new reminders
            // whose local id was 0.
            val reminderId = result.getOrThrow()

            var nextNotificationText = ""
            // A disabled reminder has any pending notification cancelled instead of being
            // scheduled.
            if (!reminder.isEnabled) {
                notificationScheduler.cancelReminder(reminderId)
            } else {
                notificationScheduler.scheduleReminderById(reminderId)
                // The preview time is computed from the local Reminder object; if it yields null,
                // no time is added to the message.
                val nextTrigger = reminder.getNextTriggerTime()
                if (nextTrigger != null) {
                    // The pattern uses hh with a, so the preview is always in 12-hour form
                    // whatever is24Hour says.
                    val sdf = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())
                    nextNotificationText = "Next notification at ${sdf.format(nextTrigger.time)}"
                }
            }

            val finalMessage = if (nextNotificationText.isNotEmpty()) {
                "Reminder saved. $nextNotificationText"
            } else {
                "Reminder saved."
            }

            // Only the message is set; leaving the screen is left to whoever observes
            // successMessage.
            _state.update { it.copy(successMessage = finalMessage) }
        }
    }
}
