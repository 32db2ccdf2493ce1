/*
 * Sealed hierarchy of every input the reminder screen can send, covering list edits, permission
 * steps, snooze settings and delete confirmation. A `when` over ReminderAction can be exhaustive
 * because all subtypes are declared here.
 */
package com.fenraro.financemanager.feature.reminder

sealed class ReminderAction {
    data object AddReminder : ReminderAction()
    /**
     * Edit and delete name a reminder by its Long id, not by the Reminder object.
     */
    data class EditReminder(val id: Long) : ReminderAction()
    data class DeleteReminder(val id: Long) : ReminderAction()
    data class ChangeReminderEnabled(val id: Long, val isEnabled: Boolean) : ReminderAction()
    data object ClosePage : ReminderAction()
    data object RequestPermission : ReminderAction()
    data object OpenSettings : ReminderAction()
    data object ShowPermissionRationale : ReminderAction()
    data object PermissionGranted : ReminderAction()
    data object OpenNotificationSettings : ReminderAction()
    
    // Snooze Actions
    data class ShowSnoozeSettings(val show: Boolean) : ReminderAction()
    /**
     * The snooze options arrive as one String.
     */
    data class ChangeSnoozeDialogOptions(val options: String) : ReminderAction()
    data class ChangeSnoozeEnabled(val isEnabled: Boolean) : ReminderAction()
    /**
     * Duration is whole minutes and is not range-checked here.
     */
    data class ChangeQuickSnoozeDuration(val minutes: Int) : ReminderAction()
    
    // Confirmation Actions
    data class ShowDeleteConfirmation(val id: Long?) : ReminderAction()
}
