/*
 * Loads the country list on each call through CountryRepository.getCountries and returns its
 * Resource, success or error, unchanged.
 */
package com.fenraro.financemanager.core.domain.usecase.country

import com.fenraro.financemanager.core.model.Country
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.repository.CountryRepository

class GetCountriesUseCase(private val repository: CountryRepository) {
    suspend operator fun invoke(): Resource<List<Country>> = repository.getCountries()
}
