/*
 * Checks getNextTriggerTime for weekly, last-day-of-month and past one-time reminders against the
 * live clock, and the available limit of a credit account.
 */
package com.fenraro.financemanager.core.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar
import java.util.Date

class ModelRulesTest {
    private fun reminder(type: ReminderScheduleType, hour: Int = 9, minute: Int = 0) =
        Reminder(name = "Rent", scheduleType = type, hour = hour, minute = minute)

    @Test
    fun weeklyReminderTriggersOnTheNextChosenDayWithinAWeek() {
        for (day in Calendar.SUNDAY..Calendar.SATURDAY) {
            // Taken before each computation, so the trigger must lie strictly after it and no more
            // than seven days on.
            val now = System.currentTimeMillis()
            val next = reminder(ReminderScheduleType.WEEKLY).copy(weekDays = listOf(day)).getNextTriggerTime()!!
            assertEquals(day, next.get(Calendar.DAY_OF_WEEK))
            assertEquals(9, next.get(Calendar.HOUR_OF_DAY))
            assertTrue(next.timeInMillis > now && next.timeInMillis <= now + 7L * 24 * 3600 * 1000)
        }
    }

    @Test
    fun monthlyLastDayAndPastOneTimeReminders() {
        // A month day of -1 means the month's last day, whatever its length.
        val monthly = reminder(ReminderScheduleType.MONTHLY).copy(monthDay = -1).getNextTriggerTime()!!
        assertEquals(monthly.getActualMaximum(Calendar.DAY_OF_MONTH), monthly.get(Calendar.DAY_OF_MONTH))
        assertTrue(monthly.timeInMillis > System.currentTimeMillis())

        val lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1
        // January 1 of the year before is already past, so there is no next trigger.
        val past = reminder(ReminderScheduleType.ONE_TIME).copy(year = lastYear, yearMonth = 0, yearDay = 1)
        assertNull(past.getNextTriggerTime())
        // A weekly reminder with no chosen days has none either.
        assertNull(reminder(ReminderScheduleType.WEEKLY).getNextTriggerTime())
    }

    @Test
    fun availableCreditIsLimitPlusAmount() {
        val card = Account("1", "Card", AccountType.CREDIT, StoredIcon("card", "#000000"), Date(), Date(), amount = -120.0, creditLimit = 500.0)
        // The limit of 500 plus a balance of -120 leaves 380.
        assertEquals(380.0, card.getAvailableCreditLimit(), 0.0)
    }
}
