package com.fenraro.financemanager.core.common.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

private fun Date.format(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)

/** "16/12/2026" */
fun Date.toCompleteDate(): String = format("dd/MM/yyyy")

/** The moment this epoch-millisecond value stands for. */
fun Long.toCompleteDate(): Date = Date(this)

/** "Wed, 16 Dec 2026" */
fun Date.toCompleteDateWithDate(): String = format("EEE, dd MMM yyyy")

/** "18:05" */
fun Date.toTimeAndMinutes(): String = format("HH:mm")

/** The month's full name, "December". */
fun Date.toMonth(): String = format("MMMM")

fun Date.toYearInt(): Int = Calendar.getInstance().apply { time = this@toYearInt }.get(Calendar.YEAR)

private const val MONTH_AND_YEAR = "MMMM yyyy"

/** "December 2026"; [fromMonthAndYear] reads it back. */
fun toMonthAndYear(date: Date): String = date.format(MONTH_AND_YEAR)

fun fromMonthAndYear(monthAndYear: String): Date? =
    runCatching { SimpleDateFormat(MONTH_AND_YEAR, Locale.getDefault()).parse(monthAndYear) }.getOrNull()

/** The first millisecond of the month that [date] falls in. */
fun getStartOfTheMonth(date: Date): Long = Calendar.getInstance().apply {
    time = date
    set(Calendar.DAY_OF_MONTH, 1)
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.timeInMillis

/** The last millisecond of the month that [date] falls in. */
fun getEndOfTheMonth(date: Date): Long = Calendar.getInstance().apply {
    timeInMillis = getStartOfTheMonth(date)
    add(Calendar.MONTH, 1)
    add(Calendar.MILLISECOND, -1)
}.timeInMillis
