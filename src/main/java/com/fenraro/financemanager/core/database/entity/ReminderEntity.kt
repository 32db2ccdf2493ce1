/*
 * Holds one reminder record: its name, on/off and deletable flags, a schedule type with a time of
 * day, optional day, month and year fields, and optional advance-notice settings.
 */
package com.fenraro.financemanager.core.database.entity

/**
 * createdAt is read from the system clock in milliseconds when an instance is built, so copy()
 * keeps the earlier value unless it is passed.
 */
data class ReminderEntity(
    val id: Long = 0,
    val name: String,
    val description: String? = null,
    val isEnabled: Boolean = true,
    val isDeletable: Boolean = true,
    val scheduleType: String,
    val hour: Int,
    val minute: Int,
    val is24Hour: Boolean = false,
    val weekDays: String? = null,
    val monthDay: Int? = null,
    val yearMonth: Int? = null,
    val yearDay: Int? = null,
    val year: Int? = null,
    val advanceNoticeValue: Int? = null,
    val advanceNoticeUnit: String? = null,
    val advanceNoticeExactDate: Long? = null,
    val createdAt: Long = System.currentTimeMillis()
)
