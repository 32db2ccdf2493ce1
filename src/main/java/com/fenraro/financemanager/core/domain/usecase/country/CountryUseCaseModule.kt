/*
 * Registers GetCountriesUseCase in Koin as one shared instance over CountryRepository.
 */
package com.fenraro.financemanager.core.domain.usecase.country

import com.fenraro.financemanager.core.repository.CountryRepository
import org.koin.dsl.module

val CountryUseCaseModule = module {
    single { GetCountriesUseCase(get<CountryRepository>()) }
}
