package com.fenraro.financemanager.core.repository

import com.fenraro.financemanager.core.model.Country
import com.fenraro.financemanager.core.model.Resource

interface CountryRepository {
    /** The countries with their currencies, from the list shipped with the app. */
    suspend fun getCountries(): Resource<List<Country>>
}
