/*
 * Registers the three category use cases in Koin as shared singletons, each resolved over
 * CategoryRepository.
 */
package com.fenraro.financemanager.core.domain.usecase.category

import com.fenraro.financemanager.core.repository.CategoryRepository
import org.koin.dsl.module

val CategoryUseCaseModule = module {
    single { AddCategoryUseCase(get<CategoryRepository>()) }
    single { FindCategoryByIdUseCase(get<CategoryRepository>()) }
    single { GetAllCategoryUseCase(get<CategoryRepository>()) }
}
