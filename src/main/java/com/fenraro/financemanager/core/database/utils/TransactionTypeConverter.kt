package com.fenraro.financemanager.core.database.utils

import androidx.room.TypeConverter

import com.fenraro.financemanager.core.model.TransactionType

/**
 * Stored as the enum ordinal, which the filtered transaction queries compare with.
 */
object TransactionTypeConverter {
    @TypeConverter
    fun ordinalToTransactionType(value: Int?): TransactionType? = value?.let { TransactionType.entries[it] }

    @TypeConverter
    fun transactionTypeToOrdinal(type: TransactionType): Int = type.ordinal
}
