/*
 * Drives the reminder list screen by holding a state flow with the reminders and
 * permission-message flags, plus a one-shot event flow for work the UI must do itself, such as
 * asking for permission or opening settings. On creation it launches the default-reminder
 * migration and starts copying the reminder stream into state, both tied to viewModelScope so they
 * end when the view model is cleared. The screen sends every user action to processAction. Each
 * action runs in its own coroutine, so a suspending action does not hold back later ones.
 */
package com.fenraro.financemanager.feature.reminder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.settings.reminder.DeleteReminderUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.reminder.GetAllRemindersUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.reminder.MigrateDefaultReminderUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.reminder.SaveReminderUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.reminder.UpdateReminderEnabledUseCase
import com.fenraro.financemanager.core.model.ReminderScheduleType
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import com.fenraro.financemanager.core.notification.NotificationScheduler
import com.fenraro.financemanager.core.repository.VersionCheckerRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ReminderViewModel(
    private val getAllRemindersUseCase: GetAllRemindersUseCase,
    private val updateReminderEnabledUseCase: UpdateReminderEnabledUseCase,
    private val deleteReminderUseCase: DeleteReminderUseCase,
    private val migrateDefaultReminderUseCase: MigrateDefaultReminderUseCase,
    versionCheckerRepository: VersionCheckerRepository,
    private val notificationScheduler: NotificationScheduler,
    private val appComposeNavigator: AppComposeNavigator,
) : ViewModel() {
    /**
     * A default Channel suspends send until a collector takes the value, and receiveAsFlow hands
     * each event to just one collector, so every event is delivered once and is never replayed.
     */
    private val _event = Channel<ReminderEvent>()
    val event: Flow<ReminderEvent> = _event.receiveAsFlow()

    /**
     * The permission message starts visible only when isAndroidTiramisuAndAbove returns true.
     * PermissionGranted later hides it, and ShowPermissionRationale shows it again.
     */
    private val _state = MutableStateFlow(
        ReminderState(
            showPermissionMessage = versionCheckerRepository.isAndroidTiramisuAndAbove(),
        )
    )
    val state: StateFlow<ReminderState> = _state.asStateFlow()

    init {
        // Migration runs in its own coroutine, apart from the collection below, so neither one
        // waits for the other.
        viewModelScope.launch {
            migrateDefaultReminderUseCase()
        }
        // Each emission replaces the whole reminders list in state, and AddReminder reads this
        // snapshot for its limit check.
        getAllRemindersUseCase()
            .onEach { reminders ->
                _state.update { it.copy(reminders = reminders) }
            }
            .launchIn(viewModelScope)
    }

    fun processAction(action: ReminderAction) {
        viewModelScope.launch {
            when (action) {
                ReminderAction.ClosePage -> appComposeNavigator.popBackStack()
                ReminderAction.RequestPermission ->
                    _event.send(ReminderEvent.RequestPermission)
                ReminderAction.ShowPermissionRationale ->
                    _state.update { it.copy(shouldShowRationale = true, showPermissionMessage = true) }
                ReminderAction.OpenSettings -> _event.send(ReminderEvent.OpenSettings)
                // Both settings actions send the same OpenSettings event.
                ReminderAction.OpenNotificationSettings -> _event.send(ReminderEvent.OpenSettings)
                // No snooze settings are kept anywhere, so these actions change nothing.
                is ReminderAction.ShowSnoozeSettings,
                is ReminderAction.ChangeSnoozeDialogOptions,
                is ReminderAction.ChangeSnoozeEnabled,
                is ReminderAction.ChangeQuickSnoozeDuration -> Unit
                ReminderAction.PermissionGranted -> {
                    _state.update { it.copy(showPermissionMessage = false) }
                    // Called after the flag is cleared, so reminders that were enabled before the
                    // grant are scheduled now.
                    notificationScheduler.scheduleAllEnabled()
                }
                ReminderAction.AddReminder -> {
                    // One-time reminders do not count towards the limit
                    val nonOneTimeCount =
                        _state.value.reminders.count { it.scheduleType != ReminderScheduleType.ONE_TIME }
                    // Example: five one-time reminders plus three others give a count of three.
                    // The check uses the in-memory snapshot, not a fresh read of storage.
                    if (nonOneTimeCount >= SaveReminderUseCase.MAX_REMINDERS) {
                        _event.send(ReminderEvent.ShowError("Maximum reminder limit (10) reached"))
                    } else {
                        // Passing null instead of an id is the only difference from EditReminder's
                        // navigation.
                        appComposeNavigator.navigate(
                            financemanagerScreens.AddEditReminderScreen(null)
                        )
                    }
                }
                is ReminderAction.EditReminder -> {
                    appComposeNavigator.navigate(
                        financemanagerScreens.AddEditReminderScreen(action.id)
                    )
                }
                is ReminderAction.ChangeReminderEnabled -> {
                    // The stored flag is written before the scheduler is called, so scheduling or
                    // cancelling happens after the change is saved.
                    updateReminderEnabledUseCase(action.id, action.isEnabled)
                    if (action.isEnabled) {
                        notificationScheduler.scheduleReminderById(action.id)
                    } else {
                        notificationScheduler.cancelReminder(action.id)
                    }
                }
                is ReminderAction.ShowDeleteConfirmation ->
                    _state.update { it.copy(showDeleteConfirmationFor = action.id) }
                is ReminderAction.DeleteReminder -> {
                    // The dialog is closed first. The notification is cancelled next, and the
                    // stored reminder is deleted last.
                    _state.update { it.copy(showDeleteConfirmationFor = null) }
                    notificationScheduler.cancelReminder(action.id)
                    deleteReminderUseCase(action.id)
                }
            }
        }
    }
}
