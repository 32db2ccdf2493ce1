package com.fenraro.financemanager.core.model

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

// --- Logic to calculate the next trigger time for a given reminder ---
fun Reminder.getNextTriggerTime(): Calendar? {
    val now = Calendar.getInstance()
    // Starts from today's date; each branch then changes only the fields its type needs.
    val calendar = Calendar.getInstance()

    calendar.set(Calendar.HOUR_OF_DAY, hour)
    calendar.set(Calendar.MINUTE, minute)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)

    when (scheduleType) {
        ReminderScheduleType.ONE_TIME -> {
            // This type requires year, month, and day to be set.
            val targetYear = this.year ?: return null
            val targetMonth = this.yearMonth ?: return null
            val targetDay = this.yearDay ?: return null

            calendar.set(Calendar.YEAR, targetYear)
            calendar.set(Calendar.MONTH, targetMonth)
            calendar.set(Calendar.DAY_OF_MONTH, targetDay)

            // If the calculated time is in the past, it will never trigger again.
            if (calendar.before(now)) return null
        }
        ReminderScheduleType.DAILY -> {
            // If the time has already passed today, schedule for tomorrow.
            if (calendar.before(now)) {
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
        }
        ReminderScheduleType.WEEKLY -> {
            if (weekDays.isEmpty()) return null

            val currentDayOfWeek = now.get(Calendar.DAY_OF_WEEK) // Sunday = 1, Monday = 2, ...
            var daysToAdd = 7 // Start with the assumption it's next week

            // Find the next valid day from the list
            for (day in weekDays.sorted()) {
                // A day equal to today counts only if its time is still ahead.
                if (day > currentDayOfWeek || (day == currentDayOfWeek && calendar.after(now))) {
                    daysToAdd = day - currentDayOfWeek
                    break
                }
            }

            // The loop yields at most 6 days, so 7 still means no later day this week: today
            // Wednesday (4) with days [2] gives (7-4)+2 = 5, the next Monday.
            if (daysToAdd == 7) { // This implies the target day is next week
                val firstDay = weekDays.sorted().first()
                daysToAdd = (7 - currentDayOfWeek) + firstDay
            }
            calendar.add(Calendar.DAY_OF_MONTH, daysToAdd)
        }
        ReminderScheduleType.MONTHLY -> {
            val targetDay = this.monthDay ?: return null

            if (targetDay == -1) { // Special case for last day of month
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
            } else {
                // A day past the month's end, such as 31 in April, falls on its last day.
                calendar.set(Calendar.DAY_OF_MONTH, minOf(targetDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)))
            }

            // Adding a month clamps the day to the shorter month, so the day is reset: Feb 28
            // plus one month is Mar 28, then becomes Mar 31 for -1 (or 31).
            if (calendar.before(now)) {
                // Time is in the past for this month, schedule for next month
                calendar.add(Calendar.MONTH, 1)
                // Re-apply the day logic in case the month's max day changed
                val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                calendar.set(Calendar.DAY_OF_MONTH, if (targetDay == -1) maxDay else minOf(targetDay, maxDay))
            }
        }
        ReminderScheduleType.YEARLY -> {
            val targetMonth = this.yearMonth ?: return null
            val targetDay = this.yearDay ?: return null

            // The month is set before the day so getActualMaximum reads the target month. Day 1
            // first keeps today's day from rolling a short month over, e.g. 31 February into March.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.MONTH, targetMonth)
            if (targetDay == -1) { // Special case for last day of month
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
            } else {
                calendar.set(Calendar.DAY_OF_MONTH, targetDay)
            }

            // For -1, a passed Feb 28 moves to next year's Feb and is reset to 29 in a leap year.
            if (calendar.before(now)) {
                // Time is in the past for this year, schedule for next year
                calendar.add(Calendar.YEAR, 1)
                // Re-apply the day logic in case the month's max day changed
                if (targetDay == -1) {
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                }
            }
        }
    }
    return calendar
}

// Helper function to get a formatted string of the next trigger time
fun Reminder.getFormattedNextTriggerTime(): String {
    val nextTrigger = this.getNextTriggerTime() ?: return "Not scheduled"
    val sdf = SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault())
    return sdf.format(Date(nextTrigger.timeInMillis))
}

// Helper function to get time until next trigger
fun Reminder.getTimeUntilNextTriggerString(): String {
    val nextTrigger = this.getNextTriggerTime() ?: return ""
    val now = System.currentTimeMillis()
    val difference = nextTrigger.timeInMillis - now

    if (difference <= 0) return ""

    // Integer division truncates: 90,061,000 ms gives 1 day, 1 hour and 1 minute.
    val days = (difference / (1000 * 60 * 60 * 24)).toInt()
    val hours = ((difference / (1000 * 60 * 60)) % 24).toInt()
    val minutes = ((difference / (1000 * 60)) % 60).toInt()

    val parts = mutableListOf<String>()
    if (days > 0) parts.add("$days days")
    if (hours > 0) parts.add("$hours hours")
    if (minutes > 0) parts.add("$minutes minutes")

    // Under a minute leaves every part zero.
    return if (parts.isEmpty()) "less than a minute" else parts.joinAnd()
}

// Helper to join list with "and"
private fun List<String>.joinAnd(): String {
    if (isEmpty()) return ""
    if (size == 1) return this[0]
    // Three parts give "a, b and c".
    return dropLast(1).joinToString(", ") + " and " + last()
}
