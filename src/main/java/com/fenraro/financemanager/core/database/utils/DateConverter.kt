/*
 * Converts java.util.Date to a nullable Long column and back, with null mapping to null both ways.
 */
package com.fenraro.financemanager.core.database.utils

import androidx.room.TypeConverter

import java.util.Date

/**
 * Dates are stored as epoch milliseconds.
 */
object DateConverter {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time
}
