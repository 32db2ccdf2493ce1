/*
 * Room converter pair between CategoryType and its stored integer.
 */
package com.fenraro.financemanager.core.database.utils

import androidx.room.TypeConverter

import com.fenraro.financemanager.core.model.CategoryType

/**
 * Stored as the enum ordinal.
 */
object CategoryTypeConverter {
    /**
     * NULL reads as null; a number outside the entries range throws, and reordering CategoryType
     * changes what stored rows mean.
     */
    @TypeConverter
    fun ordinalToCategoryType(value: Int?): CategoryType? = value?.let { CategoryType.entries[it] }

    @TypeConverter
    fun categoryTypeToOrdinal(type: CategoryType): Int = type.ordinal
}
