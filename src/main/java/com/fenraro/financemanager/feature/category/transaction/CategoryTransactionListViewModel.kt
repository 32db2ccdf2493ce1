/*
 * Exposes the transactions grouped by category for one category type at a time, and routes screen
 * actions either to navigation or to a switch of that type. The private categoryType flow drives
 * state: each new type re-runs the grouping use case through flatMapLatest, so subscribers only
 * ever receive results for the newest type.
 */
package com.fenraro.financemanager.feature.category.transaction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.transaction.GetTransactionGroupByCategoryUseCase
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.CategoryTransactionState
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

/**
 * The filtered transactions of the shown type (expense first) grouped by category.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class CategoryTransactionListViewModel(
    getTransactionGroupByCategoryUseCase: GetTransactionGroupByCategoryUseCase,
    private val appComposeNavigator: AppComposeNavigator,
) : ViewModel() {

    /**
     * Starts on EXPENSE, the same type as the stateIn placeholder below, so the first real
     * emission does not change the shown type.
     */
    private val categoryType = MutableStateFlow(CategoryType.EXPENSE)

    /**
     * flatMapLatest cancels the previous type's flow on every switch. WhileSubscribed(5_000) keeps
     * the upstream running for five seconds after the last collector leaves, so a brief gap such
     * as a rotation does not restart the query. Until the use case first emits, collectors see an
     * empty EXPENSE state with a zero amount.
     */
    val state: StateFlow<CategoryTransactionState> = categoryType
        .flatMapLatest { getTransactionGroupByCategoryUseCase(it) }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            CategoryTransactionState(CategoryType.EXPENSE, emptyList(), Amount(0.0), emptyList())
        )

    fun processAction(action: CategoryTransactionAction) {
        when (action) {
            CategoryTransactionAction.ClosePage -> appComposeNavigator.navigateUp()
            CategoryTransactionAction.OpenCategoryList -> appComposeNavigator.navigate(financemanagerScreens.CategoryList)
            is CategoryTransactionAction.OpenCategoryDetails ->
                appComposeNavigator.navigate(financemanagerScreens.CategoryDetails(action.id))
            // Toggles between the two types; any value other than EXPENSE becomes EXPENSE. Setting
            // the value re-triggers flatMapLatest above.
            CategoryTransactionAction.SwitchCategoryType -> categoryType.value =
                if (categoryType.value == CategoryType.EXPENSE) CategoryType.INCOME else CategoryType.EXPENSE
        }
    }
}
