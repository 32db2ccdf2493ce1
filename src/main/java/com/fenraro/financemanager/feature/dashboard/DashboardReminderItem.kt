/*
 * Holds a reminder's id, description and next trigger time as ready-made text.
 */
package com.fenraro.financemanager.feature.dashboard

data class DashboardReminderItem(
    val id: Long,
    val description: String,
    val nextTriggerTimeText: String
)
