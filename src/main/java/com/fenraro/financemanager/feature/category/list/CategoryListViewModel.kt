/*
 * Keeps the selected tab and combines it with the stream of all categories into CategoryListState,
 * filtering again whenever either one changes. Actions either switch the tab or navigate.
 */
package com.fenraro.financemanager.feature.category.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.category.GetAllCategoryUseCase
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class CategoryListViewModel(
    getAllCategoryUseCase: GetAllCategoryUseCase,
    private val appComposeNavigator: AppComposeNavigator,
) : ViewModel() {

    /**
     * Starts on Expense, which matches the initial state below, so the first frame and the first
     * computed state agree on the tab.
     */
    private val selectedTab = MutableStateFlow(CategoryTabItems.Expense)

    /**
     * stateIn keeps the upstream alive for 5 seconds after the last collector leaves.
     */
    val state: StateFlow<CategoryListState> = combine(getAllCategoryUseCase(), selectedTab) { categories, tab ->
        CategoryListState(categories, categories.filter { it.type == tab.type }, tab, CategoryTabItems.entries)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        CategoryListState(emptyList(), emptyList(), CategoryTabItems.Expense, CategoryTabItems.entries)
    )

    /**
     * SelectTab only updates selectedTab; the combine then emits a state filtered for the new tab.
     */
    fun processAction(action: CategoryListAction) {
        when (action) {
            // Creation passes a null id and the name of the current tab's category type.
            CategoryListAction.OpenCategoryCreate ->
                appComposeNavigator.navigate(financemanagerScreens.CategoryCreate(null, selectedTab.value.type.name))
            is CategoryListAction.OpenCategoryDetails ->
                appComposeNavigator.navigate(financemanagerScreens.CategoryDetails(action.id))
            is CategoryListAction.SelectTab -> selectedTab.value = action.tab
            CategoryListAction.ClosePage -> appComposeNavigator.navigateUp()
        }
    }
}
