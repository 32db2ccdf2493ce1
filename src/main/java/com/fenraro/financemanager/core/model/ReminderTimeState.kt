package com.fenraro.financemanager.core.model

/**
 * This data class holds a time of day together with its clock format.
 * @param is24Hour Whether the 24-hour clock format is used
 */
data class ReminderTimeState(
    val hour: Int,
    val minute: Int,
    val is24Hour: Boolean
)
