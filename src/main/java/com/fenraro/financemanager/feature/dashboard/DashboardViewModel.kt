/*
 * Builds one DashboardState from independent collectors started in init. Each runs on
 * viewModelScope and writes only its own fields through update, so they may emit in any order
 * without undoing each other. Totals and transactions come from one combine of four flows, and
 * loans from a second combine. Budgets, chart, widget order, compact flag and reminders each come
 * from a single flow. The category breakdown is rebuilt through flatMapLatest whenever
 * switchCategoryType flips the private categoryType flow.
 */
package com.fenraro.financemanager.feature.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.common.utils.toCompleteDateWithDate
import com.fenraro.financemanager.core.common.utils.toTimeAndMinutes
import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.budget.GetBudgetsUseCase
import com.fenraro.financemanager.core.domain.usecase.loan.GetAllLoansUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.GetDateRangeUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.reminder.GetAllRemindersUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.GetChartDataUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.GetTransactionWithFilterUseCase
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.CategoryTransactionState
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.model.ExpenseFlowState
import com.fenraro.financemanager.core.model.Loan
import com.fenraro.financemanager.core.model.LoanType
import com.fenraro.financemanager.core.model.Person
import com.fenraro.financemanager.core.model.Reminder
import com.fenraro.financemanager.core.model.getNextTriggerTime
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import com.fenraro.financemanager.core.repository.PersonRepository
import com.fenraro.financemanager.core.repository.SettingsRepository
import com.fenraro.financemanager.feature.dashboard.reorder.HomeReOrderViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Date

/**
 * The Home dashboard: totals, balances and recent transactions of the filtered period
 * ([updateCombinedState]), budgets, the category breakdown, the chart, loans and reminders, and
 * the widgets in their saved order.
 */
class DashboardViewModel(
    getCurrencyUseCase: GetCurrencyUseCase,
    getTransactionWithFilterUseCase: GetTransactionWithFilterUseCase,
    getAllAccountsUseCase: GetAllAccountsUseCase,
    getDateRangeUseCase: GetDateRangeUseCase,
    private val getFormattedAmountUseCase: GetFormattedAmountUseCase,
    getBudgetsUseCase: GetBudgetsUseCase,
    private val categoryTransform: CategoryTransform,
    getChartDataUseCase: GetChartDataUseCase,
    getAllLoansUseCase: GetAllLoansUseCase,
    personRepository: PersonRepository,
    getAllRemindersUseCase: GetAllRemindersUseCase,
    settingsRepository: SettingsRepository,
    private val appComposeNavigator: AppComposeNavigator,
) : ViewModel() {

    /**
     * Empty values shown until the flows emit: blank period text, empty lists and a zero-amount
     * expense breakdown.
     */
    internal val _state = MutableStateFlow(
        DashboardState(
            transactionPeriod = "",
            expenseFlowState = ExpenseFlowState(),
            transactions = emptyList(),
            budgets = emptyList(),
            accounts = emptyList(),
            categoryTransactionState = CategoryTransactionState(CategoryType.EXPENSE, emptyList(), Amount(0.0), emptyList()),
        )
    )
    val state: StateFlow<DashboardState> = _state.asStateFlow()

    // The breakdown shows expenses until the chart is tapped.
    private val categoryType = MutableStateFlow(CategoryType.EXPENSE)

    init {
        viewModelScope.launch {
            // combine calls the block only after all four flows have emitted once, then again on
            // any later emission; the block writes state itself, so collect {} just keeps it
            // running.
            combine(
                getCurrencyUseCase(),
                getTransactionWithFilterUseCase(),
                getAllAccountsUseCase(),
                getDateRangeUseCase(),
            ) { currency, transactions, accounts, dateRange ->
                updateCombinedState(getFormattedAmountUseCase, currency, transactions, accounts, dateRange)
            }.collect {}
        }
        viewModelScope.launch {
            getBudgetsUseCase().collect { budgets -> _state.update { it.copy(budgets = budgets) } }
        }
        viewModelScope.launch {
            // flatMapLatest cancels the breakdown flow of the old type when the type changes, so a
            // late result for expenses cannot overwrite the income view. The flow builder's
            // collector receives what categoryTransform emits.
            categoryType.flatMapLatest { type -> flow<CategoryTransactionState> { categoryTransform(this, type) } }.collect { breakdown ->
                _state.update { it.copy(categoryTransactionState = breakdown) }
            }
        }
        viewModelScope.launch {
            // A null result clears chartData; otherwise the pair is split into the model and its
            // dates.
            getChartDataUseCase().collect { chart ->
                _state.update { it.copy(chartData = chart?.let { (model, dates) -> DashboardChartData(model, dates) }) }
            }
        }
        viewModelScope.launch {
            // No stored order means the default layout, split as HomeReOrderViewModel does.
            settingsRepository.getDashboardWidgets().collect { widgets ->
                _state.update {
                    it.copy(
                        widgets = if (widgets.isNullOrEmpty()) {
                            HomeReOrderViewModel.DEFAULT_DASHBOARD_WIDGETS
                        } else {
                            // Empty pieces are dropped and order is kept, e.g.
                            // "summary,,transaction" becomes ["summary", "transaction"]; null or
                            // "" gives the default list.
                            widgets.split(",").filter { id -> id.isNotEmpty() }
                        },
                    )
                }
            }
        }
        viewModelScope.launch {
            settingsRepository.isHomeSummaryCompact().collect { compact ->
                _state.update { it.copy(isCompactSummary = compact) }
            }
        }
        viewModelScope.launch {
            // The same account and currency flows feed this combine too, so switching the selected
            // currency recomputes loan totals as well.
            combine(
                getAllLoansUseCase(),
                personRepository.getAllPersons(),
                getAllAccountsUseCase(),
                getCurrencyUseCase(),
            ) { loans, persons, accounts, currency -> updateLoans(loans, persons, accounts, currency) }.collect {}
        }
        viewModelScope.launch {
            getAllRemindersUseCase().collect { reminders -> updateReminders(reminders) }
        }
    }

    /**
     * Loans of the selected currency's accounts. Lent and borrowed are what is still out each way;
     * a person's balance is positive while they owe, negative while owed. Top three each way.
     */
    private fun updateLoans(loans: List<Loan>, persons: List<Person>, accounts: List<Account>, currency: Currency) {
        // Loans whose account is missing or has another currency code are skipped before any total
        // is touched.
        var lent = 0.0
        var borrowed = 0.0
        val balances = mutableMapOf<String, Double>()
        loans.filter { loan -> accounts.find { it.id == loan.accountId }?.currency?.code == currency.code }
            .forEach { loan ->
                val amount = loan.amount.amount
                // Worked example: lending 100 to P then a RETURN_IN of 30 leaves lent 70 and P at
                // +70; borrowing 50 from Q gives borrowed 50 and Q at -50.
                val delta = when (loan.type) {
                    LoanType.LENT -> { lent += amount; amount }
                    LoanType.BORROWED -> { borrowed += amount; -amount }
                    LoanType.RETURN_IN, LoanType.LOSS -> { lent -= amount; -amount }
                    LoanType.RETURN_OUT, LoanType.WAIVE -> { borrowed -= amount; amount }
                }
                // A loan with no personId still counts in the totals but in no person's balance.
                loan.personId?.let { balances[it] = (balances[it] ?: 0.0) + delta }
            }
        fun format(amount: Double) = getFormattedAmountUseCase(amount, currency).amountString.orEmpty()
        fun personBalance(person: Person, amount: Double) = DashboardPersonBalance(person.id, person.name, format(amount), amount)
        // People at exactly zero fall in neither list, and owed flips the sign so both lists hold
        // positive amounts, e.g. Q at -50 becomes 50.
        val owing = persons.mapNotNull { p -> balances[p.id]?.takeIf { it > 0 }?.let { personBalance(p, it) } }
        val owed = persons.mapNotNull { p -> balances[p.id]?.takeIf { it < 0 }?.let { personBalance(p, -it) } }
        // With the example above, net is 70 - 50 = 20 and is stored both formatted and as a raw
        // number.
        _state.update {
            it.copy(
                totalLent = format(lent),
                totalBorrowed = format(borrowed),
                netLoan = format(lent - borrowed),
                netLoanValue = lent - borrowed,
                topBorrowers = owing.sortedWith(DashboardPersonBalanceDescComparator()).take(3),
                topLenders = owed.sortedWith(DashboardPersonBalanceAmountDescComparator()).take(3),
            )
        }
    }

    /**
     * The enabled reminders that will still go off, soonest first, three at most.
     */
    private fun updateReminders(reminders: List<Reminder>) {
        // Reminders with no next trigger time are dropped. The time in millis is computed once per
        // reminder and kept in the pair, so the sort and the label use the same value.
        val next = reminders.filter { it.isEnabled }
            .mapNotNull { reminder -> reminder.getNextTriggerTime()?.let { reminder to it.timeInMillis } }
            .sortedWith(DashboardPairSecondComparator())
            .take(3)
            .map { (reminder, time) ->
                val date = Date(time)
                // The label is the date followed by the hour and minute of the next trigger.
                DashboardReminderItem(reminder.id, reminder.name, "${date.toCompleteDateWithDate()} ${date.toTimeAndMinutes()}")
            }
        // The whole list is replaced, so it becomes empty when no reminder qualifies.
        _state.update { it.copy(activeReminders = next) }
    }

    fun switchCategoryType() {
        // Changing this flow restarts the breakdown collector in init with the other type.
        categoryType.update { if (it == CategoryType.EXPENSE) CategoryType.INCOME else CategoryType.EXPENSE }
    }

    fun navigate(route: financemanagerScreens) = appComposeNavigator.navigate(route)
}
