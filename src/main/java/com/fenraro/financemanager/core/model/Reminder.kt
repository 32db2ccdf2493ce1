package com.fenraro.financemanager.core.model

/**
 * This data class defines the structure of a reminder, holding all the necessary
 * information for scheduling and displaying a notification.
 *
 * - id: The unique identifier for the reminder.
 * - name: The user-given title of the reminder.
 * - description: An optional, longer description.
 * - isEnabled: A flag to easily enable or disable a reminder without deleting it.
 * - isDeletable: Flag to prevent system reminders from being deleted by the user.
 * - scheduleType: The type of recurrence (daily, weekly, etc.).
 * - hour, minute: The time of day the reminder should trigger.
 * - is24Hour: Whether the time is shown in 24-hour format.
 * - weekDays: List of days for weekly reminders (e.g., 1=Sun, 2=Mon, ...).
 * - monthDay: Day of the month for monthly reminders (-1 for the last day).
 * - yearMonth: Month (0-indexed) for yearly or one-time reminders.
 * - yearDay: Day of the month for yearly or one-time reminders.
 * - year: Year for one-time reminders.
 * - advanceNoticeValue: The numerical value for an advance notice.
 * - advanceNoticeUnit: The unit of time for the advance notice.
 * - advanceNoticeExactDate: An optional exact timestamp for the advance notice.
 * - createdAt: Timestamp of when the reminder was created.
 */
data class Reminder(
    val id: Long = 0,
    val name: String,
    val description: String? = null,
    val isEnabled: Boolean = true,
    val isDeletable: Boolean = true,
    val scheduleType: ReminderScheduleType,
    val hour: Int,
    val minute: Int,
    val is24Hour: Boolean = false, // State for the 24-hour clock switch
    val weekDays: List<Int> = emptyList(),
    val monthDay: Int? = null,
    val yearMonth: Int? = null,
    val yearDay: Int? = null,
    val year: Int? = null,
    val advanceNoticeValue: Int? = null,
    val advanceNoticeUnit: AdvanceNoticeUnit? = null,
    val advanceNoticeExactDate: Long? = null,
    val createdAt: Long = System.currentTimeMillis()
)
