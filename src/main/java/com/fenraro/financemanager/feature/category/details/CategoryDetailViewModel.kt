/*
 * Builds the detail state for one category from the filtered transaction stream and the currency
 * setting, and turns detail actions into navigation. Each emission of either flow reruns the
 * block. The block looks up the category by the id from the route arguments, picks out that
 * category's transactions, and sums them. It also sums every transaction of the same category type
 * to get the percent. If the lookup is not a Success, the state is null.
 */
package com.fenraro.financemanager.feature.category.details

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.category.FindCategoryByIdUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.GetTransactionWithFilterUseCase
import com.fenraro.financemanager.core.model.CategoryTransaction
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.toTransactionUIModel
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * Backs the route CategoryDetails(id): the category's total in the filtered period, its percent
 * of all transactions of its type there, and its transactions. Null until the category is found.
 */
class CategoryDetailViewModel(
    savedStateHandle: SavedStateHandle,
    private val findCategoryByIdUseCase: FindCategoryByIdUseCase,
    getTransactionWithFilterUseCase: GetTransactionWithFilterUseCase,
    getCurrencyUseCase: GetCurrencyUseCase,
    private val getFormattedAmountUseCase: GetFormattedAmountUseCase,
    private val appComposeNavigator: AppComposeNavigator,
) : ViewModel() {

    private val categoryId: String = savedStateHandle["id"] ?: ""

    // The transactions re-emit when a category changes, so an edit shows here on return.
    val state: StateFlow<CategoryDetailsState?> = combine(
        getTransactionWithFilterUseCase(),
        getCurrencyUseCase(),
    ) { transactions, currency ->
        val category = (findCategoryByIdUseCase(categoryId) as? Resource.Success)?.data
            ?: return@combine null
        val ofCategory = transactions.filter { it.categoryId == category.id }
        val total = ofCategory.sumOf { it.amount.amount }
        // The percent's base counts only transactions with a non-empty categoryId whose category
        // has the same type. For example, a category total of 30 against a type total of 120 gives
        // 25.0. A type total of zero or less gives 0 instead of dividing.
        val typeTotal = transactions
            .filter { it.categoryId.isNotEmpty() && it.category.type == category.type }
            .sumOf { it.amount.amount }
        CategoryDetailsState(
            categoryTransaction = CategoryTransaction(
                category = category,
                percent = if (typeTotal > 0) (total / typeTotal * 100).toFloat() else 0f,
                amount = getFormattedAmountUseCase(total, currency),
                transactions = ofCategory,
            ),
            transactions = ofCategory.map {
                // A row's amount uses its own transaction's currency when one is set, and the
                // settings currency otherwise. The header total always uses the settings currency.
                it.toTransactionUIModel(getFormattedAmountUseCase(it.amount.amount, it.amount.currency ?: currency))
            },
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * AddTransaction and OpenTransaction open the same create route, with null for a new
     * transaction and the id for an existing one. EditCategory opens the category create route
     * with this category's id.
     */
    fun processAction(action: CategoryDetailAction) {
        when (action) {
            CategoryDetailAction.ClosePage -> appComposeNavigator.navigateUp()
            CategoryDetailAction.EditCategory ->
                appComposeNavigator.navigate(financemanagerScreens.CategoryCreate(categoryId))
            CategoryDetailAction.AddTransaction ->
                appComposeNavigator.navigate(financemanagerScreens.TransactionCreate(null))
            is CategoryDetailAction.OpenTransaction ->
                appComposeNavigator.navigate(financemanagerScreens.TransactionCreate(action.id))
        }
    }
}
