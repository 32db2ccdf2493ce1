/*
 * One-off signals; ShowError carries its message as plain text.
 */
package com.fenraro.financemanager.feature.reminder

sealed class ReminderEvent {
    data object RequestPermission : ReminderEvent()
    data object OpenSettings : ReminderEvent()
    data class ShowError(val message: String) : ReminderEvent()
}
