/*
 * Loads the country list from a bundled JSON asset, parses it through the JSON converter and maps
 * each entry to a Country, returning the result as a Resource.
 */
package com.fenraro.financemanager.core.data.repository

import android.content.Context
import com.fenraro.financemanager.core.common.utils.AppCoroutineDispatchers
import com.fenraro.financemanager.core.data.dto.CountryResponseDto
import com.fenraro.financemanager.core.data.mappers.toDomainModel
import com.fenraro.financemanager.core.model.Country
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.repository.CountryRepository
import com.fenraro.financemanager.core.repository.JsonConverterRepository
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.withContext

/**
 * The country list shipped in the app's assets.
 */
private const val COUNTRIES_FILE = "countries.json"

class CountryRepositoryImpl(
    private val context: Context,
    private val jsonConverterRepository: JsonConverterRepository,
    private val dispatchers: AppCoroutineDispatchers,
) : CountryRepository {

    /**
     * Countries without a currency are left out.
     */
    override suspend fun getCountries(): Resource<List<Country>> = withContext(dispatchers.io) {
        try {
            // The whole file is read into one string, and use closes the reader even if reading
            // fails.
            val json = context.assets.open(COUNTRIES_FILE).bufferedReader().use { it.readText() }
            // The TypeToken keeps the list's element type at runtime, which Gson needs to build
            // CountryResponseDto items rather than generic maps.
            val countries: List<CountryResponseDto> = jsonConverterRepository.fromJson(
                json, object : TypeToken<List<CountryResponseDto>>() {}.type
            )
            Resource.Success(countries.mapNotNull { it.toDomainModel() })
        } catch (exception: Exception) {
            // A missing asset or malformed JSON ends up here.
            Resource.Error(exception)
        }
    }
}
