/*
 * Room converter pair between AccountType and its stored integer.
 */
package com.fenraro.financemanager.core.database.utils

import androidx.room.TypeConverter

import com.fenraro.financemanager.core.model.AccountType

/**
 * Stored as the enum ordinal.
 */
object AccountTypeConverter {
    /**
     * NULL reads as null; a number outside the entries range throws, and reordering AccountType
     * changes what stored rows mean.
     */
    @TypeConverter
    fun ordinalToAccountType(value: Int?): AccountType? = value?.let { AccountType.entries[it] }

    @TypeConverter
    fun accountTypeToOrdinal(type: AccountType): Int = type.ordinal
}
