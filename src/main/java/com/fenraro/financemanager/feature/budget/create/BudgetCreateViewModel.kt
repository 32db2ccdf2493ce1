package com.fenraro.financemanager.feature.budget.create

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.common.utils.toMonthAndYear
import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.budget.AddBudgetUseCase
import com.fenraro.financemanager.core.domain.usecase.category.GetAllCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.model.Budget
import com.fenraro.financemanager.core.model.BudgetPeriodType
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.TextFieldValue
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.repository.BudgetRepository
import com.fenraro.financemanager.feature.account.list.toAccountUiModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Date
import java.util.UUID

/**
 * Backs the route BudgetCreate(id): a null id creates a budget for the current month in the
 * selected currency, an id edits that budget. AddBudgetUseCase validates before it saves; a refused
 * budget marks its name or amount field.
 */
class BudgetCreateViewModel(
    savedStateHandle: SavedStateHandle,
    private val addBudgetUseCase: AddBudgetUseCase,
    private val budgetRepository: BudgetRepository,
    private val getCurrencyUseCase: GetCurrencyUseCase,
    getAllAccountsUseCase: GetAllAccountsUseCase,
    getFormattedAmountUseCase: GetFormattedAmountUseCase,
    getAllCategoryUseCase: GetAllCategoryUseCase,
    private val appComposeNavigator: AppComposeNavigator,
) : ViewModel() {

    private val budgetId: String? = savedStateHandle["id"]
    private var budget: Budget? = null

    private val _state = MutableStateFlow(
        BudgetCreateState(
            name = TextFieldValue("", false, ::setName),
            amount = TextFieldValue("", false, ::setAmount),
            period = TextFieldValue(BudgetPeriodType.MONTHLY, false, ::setPeriod),
            selectedMonth = toMonthAndYear(Date()),
        )
    )
    val state: StateFlow<BudgetCreateState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            val found = budgetId?.let { id -> budgetRepository.getBudgets().first().find { it.id == id } }
            budget = found
            if (found != null) {
                _state.update {
                    it.copy(
                        name = it.name.copy(value = found.name),
                        amount = it.amount.copy(value = found.amount.toString()),
                        period = it.period.copy(value = found.periodType),
                        selectedMonth = found.selectedMonth,
                        isAllAccountsSelected = found.isAllAccountsSelected,
                        isAllCategoriesSelected = found.isAllCategoriesSelected,
                        isEditing = true,
                    )
                }
            }
            // Until the lists first arrive, the selection is the stored budget's ids.
            combine(getAllAccountsUseCase(), getCurrencyUseCase(), getAllCategoryUseCase()) { accounts, currency, categories ->
                accounts.filter { it.currency.code == currency.code }.map { it.toAccountUiModel(getFormattedAmountUseCase) } to categories
            }.collect { (accounts, categories) ->
                _state.update { form ->
                    val accountIds = if (form.accounts.isEmpty()) found?.accounts.orEmpty() else form.selectedAccounts.map { it.id }
                    val categoryIds = if (form.categories.isEmpty()) found?.categories.orEmpty() else form.selectedCategories.map { it.id }
                    form.copy(
                        accounts = accounts,
                        categories = categories,
                        selectedAccounts = if (form.isAllAccountsSelected) accounts else accounts.filter { it.id in accountIds },
                        selectedCategories = if (form.isAllCategoriesSelected) categories else categories.filter { it.id in categoryIds },
                    )
                }
            }
        }
    }

    fun processAction(action: BudgetCreateAction) {
        when (action) {
            BudgetCreateAction.Save -> save()
            BudgetCreateAction.ClosePage -> appComposeNavigator.navigateUp()
            is BudgetCreateAction.OpenDialog -> _state.update { it.copy(dialog = action.dialog) }
            BudgetCreateAction.DismissDialog -> _state.update { it.copy(dialog = null) }
            is BudgetCreateAction.SelectMonth -> _state.update {
                it.copy(selectedMonth = "${action.month} ${action.year}", dialog = null)
            }
            is BudgetCreateAction.SelectAccounts -> _state.update {
                it.copy(
                    selectedAccounts = action.accounts,
                    isAllAccountsSelected = action.accounts.size == it.accounts.size,
                    dialog = null,
                )
            }
            is BudgetCreateAction.SelectCategories -> _state.update {
                it.copy(
                    selectedCategories = action.categories,
                    isAllCategoriesSelected = action.categories.size == it.categories.size,
                    dialog = null,
                )
            }
        }
    }

    private fun setName(name: String): Unit = _state.update { it.copy(name = it.name.copy(value = name, valueError = false)) }

    private fun setAmount(amount: String): Unit = _state.update { it.copy(amount = it.amount.copy(value = amount, valueError = false)) }

    private fun setPeriod(period: BudgetPeriodType): Unit = _state.update { it.copy(period = it.period.copy(value = period)) }

    private fun save() {
        val form = _state.value
        viewModelScope.launch {
            val now = Date()
            val edited = (budget ?: Budget(
                id = UUID.randomUUID().toString(),
                selectedMonth = form.selectedMonth,
                categories = emptyList(),
                accounts = emptyList(),
                isAllAccountsSelected = true,
                isAllCategoriesSelected = true,
                currencyCode = getCurrencyUseCase().first().code,
                createdOn = now,
                updatedOn = now,
            )).copy(
                name = form.name.value.trim(),
                amount = form.amount.value.toDoubleOrNull() ?: 0.0,
                selectedMonth = form.selectedMonth,
                periodType = form.period.value,
                categories = form.selectedCategories.map { it.id },
                accounts = form.selectedAccounts.map { it.id },
                isAllAccountsSelected = form.isAllAccountsSelected,
                isAllCategoriesSelected = form.isAllCategoriesSelected,
                updatedOn = now,
            )
            when (addBudgetUseCase(edited)) {
                is Resource.Success -> appComposeNavigator.navigateUp()
                is Resource.Error -> _state.update {
                    it.copy(
                        name = it.name.copy(valueError = edited.name.isBlank()),
                        amount = it.amount.copy(valueError = edited.amount <= 0.0),
                    )
                }
            }
        }
    }
}
