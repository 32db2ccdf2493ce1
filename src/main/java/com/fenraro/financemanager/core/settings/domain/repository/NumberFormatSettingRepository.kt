package com.fenraro.financemanager.core.settings.domain.repository

import com.fenraro.financemanager.core.settings.domain.model.NumberFormatType
import kotlinx.coroutines.flow.Flow

interface NumberFormatSettingRepository {
    fun getNumberFormatType(): Flow<NumberFormatType>
    suspend fun saveNumberFormatType(type: NumberFormatType)
}

interface NumberFormatRepository {
    /** [amount] with two decimals, grouped or not as the saved [NumberFormatType] says. */
    fun formatForDisplay(amount: Double): String
}
