/*
 * Recurrence kinds; getNextTriggerTime handles each one to compute the next trigger time.
 */
package com.fenraro.financemanager.core.model

enum class ReminderScheduleType {
    DAILY, WEEKLY, MONTHLY, YEARLY, ONE_TIME
}
