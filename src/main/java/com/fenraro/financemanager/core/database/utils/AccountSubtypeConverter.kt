/*
 * Room converter pair between AccountSubtype and its stored integer.
 */
package com.fenraro.financemanager.core.database.utils

import androidx.room.TypeConverter

import com.fenraro.financemanager.core.model.AccountSubtype

/**
 * Stored as the enum ordinal.
 */
object AccountSubtypeConverter {
    /**
     * NULL reads as null; a number outside the entries range throws, and reordering AccountSubtype
     * changes what stored rows mean.
     */
    @TypeConverter
    fun ordinalToAccountSubtype(value: Int?): AccountSubtype? = value?.let { AccountSubtype.entries[it] }

    @TypeConverter
    fun accountSubtypeToOrdinal(subtype: AccountSubtype): Int = subtype.ordinal
}
