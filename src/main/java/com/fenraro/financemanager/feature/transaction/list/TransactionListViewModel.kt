/*
 * Builds the transaction list screen state and handles its actions. Three coroutines started in
 * init each collect a flow and write separate fields of one MutableStateFlow. The first groups the
 * filtered transactions under a date label and computes per-group and net totals. The second lists
 * the balances of accounts in other currencies, and the third decides whether the FAB guide shows.
 * Totals count only income and expense, and processAction turns each action into navigation or a
 * settings write.
 */
package com.fenraro.financemanager.feature.transaction.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.common.utils.getAmountTextColor
import com.fenraro.financemanager.core.common.utils.toCompleteDateWithDate
import com.fenraro.financemanager.core.common.utils.toMonthAndYear
import com.fenraro.financemanager.core.common.utils.toYearInt
import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.loan.GetLoanIdByTransactionIdUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.SwitchToPreviousCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.GetDateRangeUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.GetTransactionGroupTypeUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.GetTransactionWithFilterUseCase
import com.fenraro.financemanager.core.model.GroupType
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.TransactionGroup
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.model.toTransactionUIModel
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import com.fenraro.financemanager.core.repository.SettingsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Net of a list: income adds its amount, expense subtracts it, and every other type adds 0.0. For
 * example, income 100, expense 30 and a transfer of 50 give 70.0, and an empty list gives 0.0.
 * Each amount's own currency is not consulted.
 */
fun List<Transaction>.toTransactionSum(): Double {
    return sumOf {
        when(it.type){
            // The when has no else branch, so a new TransactionType must be given a case here
            // before this compiles.
            TransactionType.INITIAL_BALANCE,
            TransactionType.TRANSFER,
            TransactionType.BALANCE_ADJUSTMENT,
            TransactionType.TRANSACTION_ADJUSTMENT,
            TransactionType.LOAN -> 0.0
            TransactionType.INCOME -> it.amount.amount
            TransactionType.EXPENSE -> it.amount.amount * -1
        }
    }
}

/**
 * Keeps the groups in their given order. For example, groups of 2 and 1 transactions give (1+2+1)
 * + (1+1+1) = 7 items, and no groups give an empty list.
 */
fun List<TransactionGroup>.convertGroupToTransactionListItems(
    isAmountSort: Boolean
): List<TransactionListItem> {
    return buildList {
        // The label is needed because inside buildList, this refers to the list being built.
        this@convertGroupToTransactionListItems.forEach { group ->
            val groupHeader = TransactionListItem.HeaderItem(
                date = group.date,
                amountTextColor = group.amountTextColor,
                totalAmount = group.totalAmount
            )
            add(groupHeader)
            group.transactions.forEach {
                add(TransactionListItem.TransactionItem(date = it))
            }
            // A divider follows every group, the last one included.
            add(TransactionListItem.Divider)
        }
    }
}

/**
 * The transactions of the saved filter grouped by day, month or year as the date range groups
 * them, their net sum in the selected currency, and the balances of the other currencies.
 */
class TransactionListViewModel(
    getTransactionWithFilterUseCase: GetTransactionWithFilterUseCase,
    private val getTransactionGroupTypeUseCase: GetTransactionGroupTypeUseCase,
    getDateRangeUseCase: GetDateRangeUseCase,
    getCurrencyUseCase: GetCurrencyUseCase,
    private val getFormattedAmountUseCase: GetFormattedAmountUseCase,
    getAllAccountsUseCase: GetAllAccountsUseCase,
    private val settingsRepository: SettingsRepository,
    private val switchToPreviousCurrencyUseCase: SwitchToPreviousCurrencyUseCase,
    private val getLoanIdByTransactionIdUseCase: GetLoanIdByTransactionIdUseCase,
    private val appComposeNavigator: AppComposeNavigator,
) : ViewModel() {

    /**
     * Starts empty so the screen has a value before any collector emits.
     */
    private val _state = MutableStateFlow(TransactionListState(emptyList()))
    val state: StateFlow<TransactionListState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // combine waits until all four flows have emitted once, then rebuilds every group
            // whenever any one of them emits.
            combine(
                getTransactionWithFilterUseCase(),
                getDateRangeUseCase(),
                getCurrencyUseCase(),
                settingsRepository.getTransactionSortBy(),
            ) { transactions, dateRange, currency, sortBy ->
                val groupType = getTransactionGroupTypeUseCase(dateRange.type)
                // groupBy keeps labels in the order they first appear in the use case's list.
                // Transactions whose dates give the same label, such as the same month and year in
                // MONTH mode, share one group.
                val groups = transactions.groupBy { it.createdOn.toGroupLabel(groupType) }.map { (date, group) ->
                    TransactionGroup(
                        date = date,
                        amountTextColor = getAmountTextColor(group.toTransactionSum()),
                        transactions = group.map {
                            // Each row is formatted in its transaction's own currency, while the
                            // group and net totals use the selected currency.
                            it.toTransactionUIModel(getFormattedAmountUseCase(it.amount.amount, it.amount.currency))
                        },
                        totalAmount = getFormattedAmountUseCase(group.toTransactionSum(), currency).amountString.orEmpty(),
                    )
                }
                // Only these three fields matter; the rest are defaults that the copy below drops.
                TransactionListState(
                    transactionListItem = groups.convertGroupToTransactionListItems(sortBy == "AMOUNT"),
                    netTotal = getFormattedAmountUseCase(transactions.toTransactionSum(), currency).amountString.orEmpty(),
                    selectedCurrencyCode = currency.code,
                )
            }.collect { list ->
                _state.update {
                    // Copying over the current value keeps otherBalances and showFabGuide, which
                    // the other collectors write. update applies the change atomically against
                    // those concurrent writes.
                    it.copy(
                        transactionListItem = list.transactionListItem,
                        netTotal = list.netTotal,
                        selectedCurrencyCode = list.selectedCurrencyCode,
                    )
                }
            }
        }
        viewModelScope.launch {
            // Accounts in the selected currency are dropped, and the rest are summed per currency
            // code and formatted in that code's currency. For example, accounts of 10 and 5 in one
            // code and 7 in another give two strings, for 15 and 7. first() cannot throw because
            // groupBy never yields an empty group.
            combine(getAllAccountsUseCase(), getCurrencyUseCase()) { accounts, currency ->
                accounts.filter { it.currency.code != currency.code }
                    .groupBy { it.currency.code }
                    .map { (_, sameCurrency) ->
                        getFormattedAmountUseCase(sameCurrency.sumOf { it.amount }, sameCurrency.first().currency).amountString.orEmpty()
                    }
            }.collect { balances -> _state.update { it.copy(otherBalances = balances) } }
        }
        viewModelScope.launch {
            // The guide shows while the stored flag is false. FabClicked or DismissFabGuide sets
            // it to true, and this same flow then hides the guide.
            settingsRepository.isFabGuideShown().collect { shown -> _state.update { it.copy(showFabGuide = !shown) } }
        }
    }

    /**
     * Plain navigation runs at once. Actions that need a suspend call launch in viewModelScope, so
     * they end when the view model is cleared.
     */
    fun processAction(action: TransactionListAction) {
        when (action) {
            is TransactionListAction.OpenEdiTransaction -> viewModelScope.launch {
                // A loan's own entry opens the loan; every other entry opens the transaction form.
                val loanId = if (action.transactionType == TransactionType.LOAN) {
                    // A null result falls through to the transaction form below.
                    getLoanIdByTransactionIdUseCase(action.transactionId)
                } else {
                    null
                }
                appComposeNavigator.navigate(
                    if (loanId != null) financemanagerScreens.AddLoan(loanId)
                    else financemanagerScreens.TransactionCreate(action.transactionId)
                )
            }
            TransactionListAction.OpenCreateTransaction ->
                appComposeNavigator.navigate(financemanagerScreens.TransactionCreate(null))
            is TransactionListAction.OpenCreateTransactionWithMode ->
                appComposeNavigator.navigate(financemanagerScreens.TransactionCreate(null, action.mode))
            TransactionListAction.OpenAddLoan -> appComposeNavigator.navigate(financemanagerScreens.AddLoan())
            TransactionListAction.ClosePage -> appComposeNavigator.navigateUp()
            TransactionListAction.OpenCurrencyManager ->
                appComposeNavigator.navigate(financemanagerScreens.CurrencyCustomiseScreen)
            // Only the stored currency changes here; the totals follow through the
            // getCurrencyUseCase flows collected in init.
            TransactionListAction.SwitchToPreviousCurrency -> viewModelScope.launch { switchToPreviousCurrencyUseCase() }
            // Both intents store the same flag, so either one hides the guide for good.
            TransactionListAction.FabClicked,
            TransactionListAction.DismissFabGuide -> viewModelScope.launch { settingsRepository.setFabGuideShown(true) }
        }
    }
}

/**
 * The returned text is the grouping key, so identical labels merge into one group. YEAR renders
 * the year as plain digits.
 */
private fun java.util.Date.toGroupLabel(groupType: GroupType): String = when (groupType) {
    GroupType.DATE -> toCompleteDateWithDate()
    GroupType.MONTH -> toMonthAndYear(this)
    GroupType.YEAR -> toYearInt().toString()
}
