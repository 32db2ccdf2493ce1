/*
 * Persists the user's selected currency and a list of added currencies in a Preferences DataStore,
 * exposing reads as Flows that emit again whenever the stored preferences change. The selection is
 * kept as four separate keys, and setCurrency saves the code it replaces under a previous-code
 * key. The added list is packed into one delimited string by setAddedCurrencies and unpacked by
 * getAddedCurrencies. Missing values fall back to a default currency supplied by the caller.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.model.CurrencyPosition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class CurrencyDataStore(
    private val dataStore: DataStore<Preferences>
) {

    companion object {
        private val KEY_CURRENCY_CODE = stringPreferencesKey("currency_symbol_code_string")
        private val KEY_PREVIOUS_CURRENCY_CODE =
            stringPreferencesKey("previous_currency_symbol_code_string")
        private val KEY_CURRENCY_SYMBOL = stringPreferencesKey("currency_symbol_string")
        private val KEY_CURRENCY_NAME = stringPreferencesKey("currency_name")
        private val KEY_CURRENCY_SYMBOL_POSITION = intPreferencesKey("currency_symbol_position")
        private val KEY_ADDED_CURRENCIES = stringPreferencesKey("added_currencies_list")

    }

    fun getCurrency(
        defaultCurrency: Currency
    ): Flow<Currency> {
        // Each field falls back to the default on its own, so a partly written selection mixes
        // stored and default values.
        return dataStore.data.map { preferences ->
            val position = preferences[KEY_CURRENCY_SYMBOL_POSITION] ?: defaultCurrency.position.ordinal
            val name = preferences[KEY_CURRENCY_NAME] ?: defaultCurrency.name
            val symbol = preferences[KEY_CURRENCY_SYMBOL] ?: defaultCurrency.symbol
            val code = preferences[KEY_CURRENCY_CODE] ?: defaultCurrency.code
            // The position is stored as an ordinal Int, the value setCurrency writes, and is
            // mapped back to the enum here.
            val currencyPosition = CurrencyPosition.entries[position]
            Currency(name = name, symbol = symbol, position = currencyPosition, code = code)
        }
    }

    fun getPreviousCurrencyCode(): Flow<String?> {
        return dataStore.data.map { preferences ->
            preferences[KEY_PREVIOUS_CURRENCY_CODE]
        }
    }

    suspend fun setCurrency(name: String, symbol: String, code: String, position: Int) =
        dataStore.edit { preferences ->
            val existing = preferences[KEY_CURRENCY_CODE]
            // The previous code is recorded only when a different code was already stored. The
            // first save, or saving the same code again, leaves it unchanged.
            if (existing != null && existing != code) {
                preferences[KEY_PREVIOUS_CURRENCY_CODE] = existing
            }
            preferences[KEY_CURRENCY_NAME] = name
            preferences[KEY_CURRENCY_SYMBOL] = symbol
            preferences[KEY_CURRENCY_CODE] = code
            preferences[KEY_CURRENCY_SYMBOL_POSITION] =
                position
        }

    fun getAddedCurrencies(defaultCurrency: Currency): Flow<List<Currency>> {
        return dataStore.data.map { preferences ->
            val rawString = preferences[KEY_ADDED_CURRENCIES]

            if (rawString.isNullOrEmpty()) {
                // Nothing stored yet: fall back to the default currency
                listOf(defaultCurrency)
            } else {
                // Items are separated by "|||" and fields by "|", in the order name, symbol, code,
                // ordinal. Items without exactly four fields are dropped. If none survive, the
                // default list is returned. For example, "Euro|€|EUR|1" yields entries[1]. An
                // ordinal of 9 falls back to SUFFIX, and a non-numeric ordinal uses entries[0].
                try {
                    // Parse the string back into a list
                    rawString.split("|||").filter { it.isNotBlank() }.mapNotNull { item ->
                        val parts = item.split("|")
                        if (parts.size == 4) {
                            Currency(
                                name = parts[0],
                                symbol = parts[1],
                                code = parts[2],
                                position = CurrencyPosition.entries.getOrElse(
                                    (parts[3].toIntOrNull() ?: 0)
                                ) { CurrencyPosition.SUFFIX } // Safety fallback
                            )
                        } else null
                    }.ifEmpty { listOf(defaultCurrency) }
                } catch (e: Exception) {
                    listOf(defaultCurrency)
                }
            }
        }
    }

    suspend fun setAddedCurrencies(currencies: List<Currency>) =
        dataStore.edit { preferences ->
            // Serialize the list into a delimited string
            val serializedString = currencies.joinToString("|||") { currency ->
                "${currency.name}|${currency.symbol}|${currency.code}|${currency.position.ordinal}"
            }
            // This replaces the whole stored list. An empty list stores an empty string, which
            // getAddedCurrencies reads back as the default list.
            preferences[KEY_ADDED_CURRENCIES] = serializedString
        }
}
