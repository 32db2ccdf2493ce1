/*
 * Defines the closed set of actions for adding or editing a reminder as a sealed class, so a
 * `when` over them can be exhaustive; each data class carries the new value of one field, while
 * the two data objects carry none.
 */
package com.fenraro.financemanager.feature.reminder

import com.fenraro.financemanager.core.model.AdvanceNoticeUnit
import com.fenraro.financemanager.core.model.ReminderScheduleType

sealed class AddEditReminderAction {
    data class UpdateName(val name: String) : AddEditReminderAction()
    data class UpdateDescription(val description: String) : AddEditReminderAction()
    data class UpdateScheduleType(val type: ReminderScheduleType) : AddEditReminderAction()
    /**
     * The date arrives as three separate integers, and nothing in this class checks their ranges.
     */
    data class UpdateOneTimeDate(val year:Int,val month: Int, val day: Int) : AddEditReminderAction()
    data class UpdateYearDate(val month: Int,val day: Int) : AddEditReminderAction()
    data class UpdateTime(val hour: Int,val minute: Int,val is24Hour:Boolean) : AddEditReminderAction()
    /**
     * Each action toggles a single weekday, so changing several days takes one action per day.
     */
    data class UpdateWeekDays(val day: Int, val isSelected: Boolean) : AddEditReminderAction()
    data class UpdateMonthDay(val day: Int) : AddEditReminderAction()
    data class ToggleAdvanceNotice(val isEnabled: Boolean) : AddEditReminderAction()
    data class UpdateAdvanceNoticeUnit(val unit: AdvanceNoticeUnit) : AddEditReminderAction()
    data class UpdateAdvanceNoticeValue(val value: Int) : AddEditReminderAction()
    /**
     * This carries a millisecond count as a Long, unlike the split integers used for the schedule
     * dates.
     */
    data class UpdateAdvanceNoticeExactDate(val timeInMillis: Long) : AddEditReminderAction()
    data class ToggleMultipleDays(val isMultiple: Boolean) : AddEditReminderAction()

    /**
     * A data object has no payload, and every use of it refers to the same single instance.
     */
    data object SaveReminder : AddEditReminderAction()
    data object ClosePage : AddEditReminderAction()
}
