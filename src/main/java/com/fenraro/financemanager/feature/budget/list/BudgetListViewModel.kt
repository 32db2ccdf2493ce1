/*
 * Turns GetBudgetsUseCase's budget list into the list page's state and maps the page's actions to
 * navigation.
 */
package com.fenraro.financemanager.feature.budget.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.budget.GetBudgetsUseCase
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The budgets with what each has spent; loading until the first list arrives.
 */
class BudgetListViewModel(
    getBudgetsUseCase: GetBudgetsUseCase,
    private val appComposeNavigator: AppComposeNavigator,
) : ViewModel() {

    /**
     * The initial value marks loading with no budgets, and every emitted list, even an empty one,
     * clears loading. WhileSubscribed(5_000) stops the upstream five seconds after the screen
     * stops collecting.
     */
    val state: StateFlow<BudgetState> = getBudgetsUseCase()
        .map { BudgetState(isLoading = false, budgets = it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), BudgetState(isLoading = true, budgets = emptyList()))

    fun processAction(action: BudgetListAction) {
        when (action) {
            // A null id opens the form for a new budget. EditBudget, despite its name, opens the
            // details page rather than the form.
            BudgetListAction.OpenBudgetCreate -> appComposeNavigator.navigate(financemanagerScreens.BudgetCreate(null))
            is BudgetListAction.EditBudget -> appComposeNavigator.navigate(financemanagerScreens.BudgetDetails(action.budgetId))
            BudgetListAction.ClosePage -> appComposeNavigator.navigateUp()
        }
    }
}
