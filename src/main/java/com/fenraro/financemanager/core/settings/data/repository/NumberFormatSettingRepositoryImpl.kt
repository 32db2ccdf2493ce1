/*
 * Turns the saved number format into display text in two layers. The setting repository passes the
 * datastore's Flow and setter through unchanged. The format repository reads the current type from
 * that Flow on each call and builds a two-decimal string from it.
 */
package com.fenraro.financemanager.core.settings.data.repository

import com.fenraro.financemanager.core.settings.data.datastore.NumberFormatSettingsDatastore
import com.fenraro.financemanager.core.settings.domain.model.NumberFormatType
import com.fenraro.financemanager.core.settings.domain.repository.NumberFormatRepository
import com.fenraro.financemanager.core.settings.domain.repository.NumberFormatSettingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class NumberFormatSettingRepositoryImpl(
    private val datastore: NumberFormatSettingsDatastore,
) : NumberFormatSettingRepository {
    override fun getNumberFormatType(): Flow<NumberFormatType> = datastore.numberFormatType

    override suspend fun saveNumberFormatType(type: NumberFormatType) = datastore.setNumberFormatType(type)
}

class NumberFormatRepositoryImpl(
    private val numberFormatSettingRepository: NumberFormatSettingRepository,
) : NumberFormatRepository {
    // Called from non-suspending code, so the saved type is read in place.
    override fun formatForDisplay(amount: Double): String {
        // runBlocking holds the calling thread until the DataStore emits. first() then takes one
        // value and stops collecting.
        val type = runBlocking { numberFormatSettingRepository.getNumberFormatType().first() }
        // The when is an expression over the enum with no else branch, so any new NumberFormatType
        // entry must get a pattern here before the code compiles.
        val pattern = when (type) {
            NumberFormatType.WITHOUT_ANY_SEPARATOR -> "%.2f"
            NumberFormatType.WITH_COMMA_SEPARATOR -> "%,.2f"
        }
        // String.format uses the default locale. With an English locale, 1234567.891 becomes
        // "1234567.89" or "1,234,567.89".
        return pattern.format(amount)
    }
}
