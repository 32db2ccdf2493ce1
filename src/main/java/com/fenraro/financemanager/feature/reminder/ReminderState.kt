/*
 * Immutable screen snapshot; null showDeleteConfirmationFor means no deletion awaits confirmation,
 * otherwise it holds that reminder's id.
 */
package com.fenraro.financemanager.feature.reminder

import com.fenraro.financemanager.core.model.Reminder

data class ReminderState(
    val reminders: List<Reminder> = emptyList(),
    val shouldShowRationale: Boolean = false,
    val showPermissionMessage: Boolean = false,
    val showDeleteConfirmationFor: Long? = null
)
