/*
 * Holds every field of a form for creating or editing one reminder: its schedule, time of day,
 * optional advance notice and result messages.
 */
package com.fenraro.financemanager.feature.reminder

import com.fenraro.financemanager.core.model.AdvanceNoticeUnit
import com.fenraro.financemanager.core.model.ReminderScheduleType
import java.util.Calendar

/**
 * Each date default is read from the current date when an instance is built. yearMonth comes from
 * Calendar.MONTH, which counts from 0, while yearDay counts from 1, so a form made on 5 March
 * holds month 2, day 5.
 */
data class AddEditReminderState(
    val id: Long? = null,
    val name: String = "",
    val description: String = "",
    val isEnabled: Boolean = true,
    val isDeletable: Boolean = true,
    val scheduleType: ReminderScheduleType = ReminderScheduleType.DAILY,
    val hour: Int = 10,
    val minute: Int = 0,
    val is24Hour: Boolean = false,
    val weekDays: List<Int> = emptyList(),
    val isMultipleDays: Boolean = false,
    val monthDay: Int? = 1,
    val yearMonth: Int? = Calendar.getInstance().get(Calendar.MONTH),
    val yearDay: Int? = Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
    val year: Int? = Calendar.getInstance().get(Calendar.YEAR),
    val isAdvanceNoticeEnabled: Boolean = false,
    val advanceNoticeValue: Int = 1,
    val advanceNoticeUnit: AdvanceNoticeUnit = AdvanceNoticeUnit.HOURS,
    val advanceNoticeExactDate: Long? = null,
    val errorMessage: String? = null,
    val successMessage: String? = null
)
