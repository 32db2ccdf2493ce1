/*
 * Exposes all categories as a StateFlow that starts empty and keeps its upstream for 5 seconds
 * after the last collector goes.
 */
package com.fenraro.financemanager.feature.category.selection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.category.GetAllCategoryUseCase
import com.fenraro.financemanager.core.model.Category
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * The categories a selection screen offers.
 */
class CategorySelectionViewModel(
    getAllCategoryUseCase: GetAllCategoryUseCase,
) : ViewModel() {
    val categories: StateFlow<List<Category>> = getAllCategoryUseCase()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
}
