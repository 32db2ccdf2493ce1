/*
 * Drives the loans dashboard. It merges loans, the date range, persons, groups, accounts, currency
 * and loan transactions into one state flow, and turns user actions into navigation, repository
 * writes and ledger entries. Data enters through fetchDashboardData. That method feeds the
 * combined values to DashboardCombiner and hands its result to FetchDashboardStateCollector. Most
 * actions read the latest _uiState snapshot (accounts, balances, settle-dialog fields) before
 * writing. Settling, writing off and waiving each insert a new Loan record first, then create
 * transactions linked to that record through insertLoanTransaction. The settle dialog takes two
 * steps: openSettleForTransaction fills its fields, and settleFromActivityDialog reads and clears
 * them.
 */
package com.fenraro.financemanager.feature.loans

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.category.AddCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.category.GetAllCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.loan.DeleteLoanUseCase
import com.fenraro.financemanager.core.domain.usecase.loan.GetAllLoansUseCase
import com.fenraro.financemanager.core.domain.usecase.loan.UpdateLoanUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.SwitchToPreviousCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.daterange.GetDateRangeUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.filter.transactiontype.UpdateSelectedTransactionTypesUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.AddTransactionUseCase
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.Group
import com.fenraro.financemanager.core.model.InterestPeriod
import com.fenraro.financemanager.core.model.InterestType
import com.fenraro.financemanager.core.model.Loan
import com.fenraro.financemanager.core.model.LoanStatus
import com.fenraro.financemanager.core.model.LoanType
import com.fenraro.financemanager.core.model.Person
import com.fenraro.financemanager.core.model.StoredIcon
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.navigation.financemanagerScreens
import com.fenraro.financemanager.core.repository.GroupRepository
import com.fenraro.financemanager.core.repository.LoanRepository
import com.fenraro.financemanager.core.repository.PersonRepository
import com.fenraro.financemanager.core.repository.TransactionRepository
import com.fenraro.financemanager.feature.loans.notification.LoanNotificationScheduler

import java.util.Calendar
import java.util.Date

import kotlin.math.abs

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull

/**
 * All collaborators come in through the constructor. getFormattedAmountUseCase is internal rather
 * than private, so other code in the same module can reach it through the view model.
 */
class LoansViewModel(
    private val getAllLoansUseCase: GetAllLoansUseCase,
    private val updateLoanUseCase: UpdateLoanUseCase,
    private val personRepository: PersonRepository,
    private val groupRepository: GroupRepository,
    private val loanNotificationScheduler: LoanNotificationScheduler,
    private val getAllAccountsUseCase: GetAllAccountsUseCase,
    private val addTransactionUseCase: AddTransactionUseCase,
    private val addCategoryUseCase: AddCategoryUseCase,
    private val getAllCategoryUseCase: GetAllCategoryUseCase,
    private val loanRepository: LoanRepository,
    private val transactionRepository: TransactionRepository,
    private val composeNavigator: AppComposeNavigator,
    private val getCurrencyUseCase: GetCurrencyUseCase,
    internal val getFormattedAmountUseCase: GetFormattedAmountUseCase,
    private val getDateRangeUseCase: GetDateRangeUseCase,
    private val switchToPreviousCurrencyUseCase: SwitchToPreviousCurrencyUseCase,
    private val deleteLoanUseCase: DeleteLoanUseCase,
    private val updateSelectedTransactionTypesUseCase: UpdateSelectedTransactionTypesUseCase
) : ViewModel() {

    /**
     * Single mutable holder of the screen state. Every method here updates it by copying the
     * current value. It is internal, not private, so code in the same module that holds this view
     * model can read and write it.
     */
    internal val _uiState = MutableStateFlow(LoansDashboardState())
    /**
     * Read-only view for the UI; it always reflects the latest value assigned to _uiState.
     */
    val uiState: StateFlow<LoansDashboardState> = _uiState.asStateFlow()

    /**
     * Starts collecting dashboard data and asks the scheduler for daily checks as soon as the view
     * model is built, so both happen once per view model instance.
     */
    init {
        fetchDashboardData()
        loanNotificationScheduler.scheduleDailyChecks()
    }

    /**
     * Merges seven sources into one stream. The sources are first paired in nested combine calls,
     * and then the four results are combined, so the outer lambda receives pairs. Under combine
     * semantics nothing is emitted until every source has emitted at least once. After that, a
     * change in any single source re-runs the lambda with the latest values of the others.
     * Collection runs in viewModelScope and stops when the view model is cleared.
     */
    private fun fetchDashboardData() {
        viewModelScope.launch {
            // catch only sees failures from the upstream combine and the combiner lambda. Once it
            // handles one, the flow completes, so later source changes no longer reach
            // FetchDashboardStateCollector.
            combine(
                combine(getAllLoansUseCase(), getDateRangeUseCase()) { loans, range ->
                    loans to range
                },
                combine(personRepository.getAllPersons(), groupRepository.getAllGroups()) { persons, groups ->
                    persons to groups
                },
                combine(getAllAccountsUseCase(), getCurrencyUseCase()) { accounts, currency ->
                    accounts to currency
                },
                transactionRepository.getAllLoanTransactions()
            ) { loansWithRange, personsAndGroups, accountsAndCurrency, loanTransactions ->
                DashboardCombiner(this@LoansViewModel)(loansWithRange, personsAndGroups, accountsAndCurrency, loanTransactions)
            }.catch { e ->
                FetchDashboardErrorHandler(this@LoansViewModel).handle(e)
            }.collect(FetchDashboardStateCollector(this@LoansViewModel))
        }
    }

    /**
     * Only changes the selected tab; all loaded data in the state is kept as it is.
     */
    fun setTab(tab: LoanTab) {
        _uiState.value = _uiState.value.copy(selectedTab = tab)
    }

    /**
     * initialTab is passed unchanged to the Entities route; this method gives it no meaning of its
     * own.
     */
    fun openEntitiesScreen(initialTab: Int) {
        composeNavigator.navigate(financemanagerScreens.Entities(initialTab))
    }

    fun openAddLoan() {
        composeNavigator.navigate(financemanagerScreens.AddLoan())
    }

    fun navigateBack() {
        composeNavigator.popBackStack()
    }

    /**
     * The type filter call is awaited before navigating, so the transaction list opens after a
     * one-element LOAN selection has been passed to the use case.
     */
    fun showAllLoansInTransactions() {
        viewModelScope.launch {
            updateSelectedTransactionTypesUseCase(listOf(TransactionType.LOAN))
            composeNavigator.navigate(financemanagerScreens.TransactionList)
        }
    }

    fun openEditLoan(id: String) {
        viewModelScope.launch {
            // Accepts either a transaction id or a loan id. If the repository maps id to a loan,
            // that loan is edited; if it returns null, id itself is used as the loan id.
            val targetId = loanRepository.getLoanIdByTransactionId(id) ?: id
            composeNavigator.navigate(financemanagerScreens.AddLoan(targetId))
        }
    }

    fun deleteLoan(loan: Loan) {
        viewModelScope.launch {
            deleteLoanUseCase(loan)
        }
    }

    fun savePerson(person: Person) {
        viewModelScope.launch {
            personRepository.insertPerson(person)
        }
    }

    fun saveGroup(group: Group) {
        viewModelScope.launch {
            groupRepository.insertGroup(group)
        }
    }

    fun deletePerson(person: Person) {
        // The guard only uses balances already held in the state. A person missing from
        // personsWithBalance passes and is deleted. The test is an exact comparison with 0.0, so
        // any nonzero residue such as 0.01 blocks deletion.
        val balance = _uiState.value.personsWithBalance.find { it.person.id == person.id }
        if (balance != null && balance.netBalance != 0.0) {
            // Blocking sets error and returns before any coroutine starts; clearError is what
            // resets it.
            _uiState.value = _uiState.value.copy(error = "Cannot delete person with pending loans. Please settle all balances first.")
            return
        }

        viewModelScope.launch {
            personRepository.deletePerson(person)
        }
    }

    /**
     * Same rule as deletePerson, applied to groupsWithBalance and matched on group id.
     */
    fun deleteGroup(group: Group) {
        val balance = _uiState.value.groupsWithBalance.find { it.group.id == group.id }
        if (balance != null && balance.netBalance != 0.0) {
            _uiState.value = _uiState.value.copy(error = "Cannot delete group with pending loans. Please settle all balances first.")
            return
        }

        viewModelScope.launch {
            groupRepository.deleteGroup(group)
        }
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    /**
     * Finds a category whose name matches ignoring case and whose type matches exactly, and
     * creates one only when none does. Example: an existing LOAN category named lending return
     * satisfies a request for Lending Return of type LOAN, but the same name with type INCOME
     * creates a new category. The returned object is the one passed to addCategoryUseCase, so
     * callers can use its id at once without reading it back.
     */
    private suspend fun getOrCreateCategory(name: String, type: CategoryType, colorHex: String, iconName: String): Category {
        // Reads a single snapshot with first(), so this suspends until the category source emits.
        // A null first value is treated as an empty list, which leads straight to creation.
        val allCategories = getAllCategoryUseCase().first() ?: emptyList()
        val existing = allCategories.find { it.name.equals(name, ignoreCase = true) && it.type == type }
        if (existing != null) return existing

        // The id is a random UUID. createdOn and updatedOn come from two separate Calendar calls,
        // so they can differ by a few milliseconds.
        val newCategory = Category(
            id = java.util.UUID.randomUUID().toString(),
            name = name,
            type = type,
            storedIcon = StoredIcon(
                name = iconName,
                backgroundColor = colorHex
            ),
            createdOn = Calendar.getInstance().time,
            updatedOn = Calendar.getInstance().time
        )
        addCategoryUseCase(newCategory)
        return newCategory
    }

    /**
     * Records a repayment of an existing loan as a new record: RETURN_IN for LENT, RETURN_OUT for
     * any other type. When the account is in the state, it also writes one LOAN transaction and an
     * optional interest transaction, all linked to the new record. The loan object passed in is
     * not updated by this method.
     */
    fun settleLoan(loan: Loan, settleAmount: Double, interestPaid: Double, accountId: String) {
        viewModelScope.launch {
            // The account is looked up in the already loaded state, not fetched. A null result
            // still lets the loan record below be written.
            val account = _uiState.value.accounts.find { it.id == accountId }
            
            // Get person for note
            val person = loan.personId?.let { personRepository.getPersonById(it).first() }
            // Falls back to the literal Person when the loan has no personId or the lookup yields
            // null, so the note can always be built.
            val personName = person?.name ?: "Person"
            // A LENT loan yields Loan Settle Payment (Received from followed by the name; every
            // other type yields Paid to instead.
            val note = "Loan Settle Payment (${if (loan.type == LoanType.LENT) "Received from " else "Paid to "}$personName)"

            // 1. Create a separate returned record
            val returnedLoan = Loan(
                id = java.util.UUID.randomUUID().toString(),
                type = if (loan.type == LoanType.LENT) LoanType.RETURN_IN else LoanType.RETURN_OUT,
                amount = Amount(settleAmount, currency = account?.currency),
                status = LoanStatus.SETTLED,
                creationDate = Date(),
                deadline = null,
                interestAmount = interestPaid,
                personId = loan.personId,
                groupId = loan.groupId,
                accountId = accountId,
                interestType = InterestType.NONE,
                interestValue = 0.0,
                interestPeriod = InterestPeriod.ONCE,
                notes = note
            )
            // The return record takes the chosen account's currency, or a null currency when the
            // account is not found. The interest paid is kept on the record as interestAmount.
            loanRepository.insertLoan(returnedLoan)

            // Without a loaded account only the return record exists; no transactions are created
            // or linked.
            if (account == null) return@launch

            // 2. Loan Repayment/Return Transaction
            val loanCategory = getOrCreateCategory(
                name = if (loan.type == LoanType.LENT) "Lending Return" else "Borrowing Return",
                type = CategoryType.LOAN,
                colorHex = if (loan.type == LoanType.LENT) "#4CAF50" else "#F44336",
                iconName = if (loan.type == LoanType.LENT) "arrow_downward" else "arrow_upward"
            )

            val transactionId = java.util.UUID.randomUUID().toString()
            // The sign follows the loan direction, and only BORROWED negates. Example: settling
            // 500 of a BORROWED loan stores -500 under Borrowing Return, while settling 500 of a
            // LENT loan stores +500 under Lending Return.
            val repaymentTransaction = Transaction(
                id = transactionId,
                notes = note,
                categoryId = loanCategory.id,
                fromAccountId = account.id,
                toAccountId = null,
                amount = Amount(if (loan.type == LoanType.BORROWED) -settleAmount else settleAmount, currency = account.currency),
                imagePath = "",
                type = TransactionType.LOAN,
                createdOn = Date(),
                updatedOn = Date(),
                category = loanCategory,
                fromAccount = account
            )
            // The transaction is added before the link row, so insertLoanTransaction refers to an
            // id already passed to addTransactionUseCase.
            addTransactionUseCase(repaymentTransaction)
            loanRepository.insertLoanTransaction(returnedLoan.id, repaymentTransaction.id)

            // 3. Interest Transaction (if any)
            if (interestPaid > 0) {
                // Interest is handled only when interestPaid is above zero; zero or a negative
                // value skips this block. The amount is stored positive, and the direction comes
                // from the type: INCOME under Loan Interest Income for LENT, EXPENSE under Loan
                // Interest Expense otherwise.
                val interestCategoryName = if (loan.type == LoanType.LENT) "Loan Interest Income" else "Loan Interest Expense"
                val interestCategoryType = if (loan.type == LoanType.LENT) CategoryType.INCOME else CategoryType.EXPENSE
                
                val interestCategory = getOrCreateCategory(
                    name = interestCategoryName,
                    type = interestCategoryType,
                    colorHex = if (loan.type == LoanType.LENT) "#4CAF50" else "#F44336",
                    iconName = "trending_up"
                )

                val interestTransactionId = java.util.UUID.randomUUID().toString()
                val interestTransaction = Transaction(
                    id = interestTransactionId,
                    notes = "Interest ${if (loan.type == LoanType.LENT) "Earned from " else "Paid to "}$personName",
                    categoryId = interestCategory.id,
                    fromAccountId = account.id,
                    toAccountId = null,
                    amount = Amount(interestPaid, currency = account.currency),
                    imagePath = "",
                    type = if (loan.type == LoanType.LENT) TransactionType.INCOME else TransactionType.EXPENSE,
                    createdOn = Date(),
                    updatedOn = Date(),
                    category = interestCategory,
                    fromAccount = account
                )
                addTransactionUseCase(interestTransaction)
                // The interest transaction is linked to the same return record, so both entries of
                // one settlement hang off a single loan id.
                loanRepository.insertLoanTransaction(returnedLoan.id, interestTransaction.id)
            }
        }
    }

    /**
     * Writes off a loan. First it stores a new LOSS record carrying the original loan's Amount. If
     * the account is loaded, it then adds an INCOME offset and an EXPENSE of the same number, both
     * linked to the new record. The note text always says Lent to, whatever loan.type is.
     */
    fun markLoanAsLoss(loan: Loan, accountId: String) {
        viewModelScope.launch {
            val account = _uiState.value.accounts.find { it.id == accountId }
            
            // Get person for note
            val person = loan.personId?.let { personRepository.getPersonById(it).first() }
            val personName = person?.name ?: "Person"
            val note = "Loan Written Off as Loss (Lent to $personName)"

            // 1. Create a new Loss loan record
            val lossLoan = Loan(
                id = java.util.UUID.randomUUID().toString(),
                type = LoanType.LOSS,
                amount = loan.amount,
                status = LoanStatus.LOSS,
                creationDate = Date(),
                deadline = null,
                interestAmount = 0.0,
                personId = loan.personId,
                groupId = loan.groupId,
                accountId = accountId,
                interestType = InterestType.NONE,
                interestValue = 0.0,
                interestPeriod = InterestPeriod.ONCE,
                notes = note
            )
            // The record keeps loan.amount including its currency, while the transactions below
            // reuse only its number, paired with the account's currency.
            loanRepository.insertLoan(lossLoan)

            // As in settleLoan, a missing account skips the transactions but not the record
            // already inserted.
            if (account == null) return@launch

            // 2. Offset Transaction (Loan Asset Removal / Bad Debt)
            val offsetCategory = getOrCreateCategory(
                name = "Lending Loss Offset",
                type = CategoryType.LOAN,
                colorHex = "#F44336",
                iconName = "account_balance"
            )

            // Both categories are resolved before any transaction is written, so neither entry is
            // created until both lookups have finished.
            val expenseCategory = getOrCreateCategory(
                name = "Loan Loss",
                type = CategoryType.EXPENSE,
                colorHex = "#F44336",
                iconName = "trending_down"
            )

            val offsetTxId = java.util.UUID.randomUUID().toString()
            // The offset and the expense carry the same value, loan.amount.amount. Example: 1,000
            // gives an INCOME of 1,000 under Lending Loss Offset and an EXPENSE of 1,000 under
            // Loan Loss.
            val offsetTx = Transaction(
                id = offsetTxId,
                notes = "Loan Loss Offset (Lent to $personName)",
                categoryId = offsetCategory.id,
                fromAccountId = account.id,
                toAccountId = null,
                amount = Amount(loan.amount.amount, currency = account.currency),
                imagePath = "",
                type = TransactionType.INCOME,
                createdOn = Date(),
                updatedOn = Date(),
                category = offsetCategory,
                fromAccount = account
            )
            addTransactionUseCase(offsetTx)
            loanRepository.insertLoanTransaction(lossLoan.id, offsetTx.id)

            // 3. Expense Transaction (Loss Realization)
            val expenseTxId = java.util.UUID.randomUUID().toString()
            val expenseTx = Transaction(
                id = expenseTxId,
                notes = note,
                categoryId = expenseCategory.id,
                fromAccountId = account.id,
                toAccountId = null,
                amount = Amount(loan.amount.amount, currency = account.currency),
                imagePath = "",
                type = TransactionType.EXPENSE,
                createdOn = Date(),
                updatedOn = Date(),
                category = expenseCategory,
                fromAccount = account
            )
            addTransactionUseCase(expenseTx)
            loanRepository.insertLoanTransaction(lossLoan.id, expenseTx.id)
        }
    }

    /**
     * Mirror of markLoanAsLoss for borrowed money. It stores a WAIVE record with status WAIVER,
     * then, when the account is loaded, an EXPENSE offset and an INCOME of equal size, both linked
     * to that record.
     */
    fun waiveLoan(loan: Loan, accountId: String) {
        viewModelScope.launch {
            val account = _uiState.value.accounts.find { it.id == accountId }
            
            // Get person for note
            val person = loan.personId?.let { personRepository.getPersonById(it).first() }
            val personName = person?.name ?: "Person"
            val note = "Borrowed Loan Waived by $personName"

            // 1. Create a new Waiver loan record
            val waiverLoan = Loan(
                id = java.util.UUID.randomUUID().toString(),
                type = LoanType.WAIVE,
                amount = loan.amount,
                status = LoanStatus.WAIVER,
                creationDate = Date(),
                deadline = null,
                interestAmount = 0.0,
                personId = loan.personId,
                groupId = loan.groupId,
                accountId = accountId,
                interestType = InterestType.NONE,
                interestValue = 0.0,
                interestPeriod = InterestPeriod.ONCE,
                notes = note
            )
            // Inserted before the account check, so a waiver record exists even when no
            // transactions follow.
            loanRepository.insertLoan(waiverLoan)

            if (account == null) return@launch

            // 2. Offset Transaction (Clear borrowings)
            val offsetCategory = getOrCreateCategory(
                name = "Borrowing Waiver Offset",
                type = CategoryType.LOAN,
                colorHex = "#4CAF50",
                iconName = "account_balance"
            )

            val incomeCategory = getOrCreateCategory(
                name = "Loan Waiver",
                type = CategoryType.INCOME,
                colorHex = "#4CAF50",
                iconName = "trending_up"
            )

            val offsetTxId = java.util.UUID.randomUUID().toString()
            // Example: waiving a 750 loan writes EXPENSE 750 under Borrowing Waiver Offset and
            // INCOME 750 under Loan Waiver, each in the account's currency.
            val offsetTx = Transaction(
                id = offsetTxId,
                notes = "Loan Waiver Offset (Borrowed from $personName)",
                categoryId = offsetCategory.id,
                fromAccountId = account.id,
                toAccountId = null,
                amount = Amount(loan.amount.amount, currency = account.currency),
                imagePath = "",
                type = TransactionType.EXPENSE,
                createdOn = Date(),
                updatedOn = Date(),
                category = offsetCategory,
                fromAccount = account
            )
            addTransactionUseCase(offsetTx)
            loanRepository.insertLoanTransaction(waiverLoan.id, offsetTx.id)

            // 3. Income Transaction (Waived Benefit Income)
            val incomeTxId = java.util.UUID.randomUUID().toString()
            val incomeTx = Transaction(
                id = incomeTxId,
                notes = note,
                categoryId = incomeCategory.id,
                fromAccountId = account.id,
                toAccountId = null,
                amount = Amount(loan.amount.amount, currency = account.currency),
                imagePath = "",
                type = TransactionType.INCOME,
                createdOn = Date(),
                updatedOn = Date(),
                category = incomeCategory,
                fromAccount = account
            )
            addTransactionUseCase(incomeTx)
            loanRepository.insertLoanTransaction(waiverLoan.id, incomeTx.id)
        }
    }

    fun openPersonProfile(personId: String) {
        composeNavigator.navigate(financemanagerScreens.PersonProfile(personId))
    }

    /**
     * Prepares the settle dialog by walking from transaction id to loan id, then to the loan, then
     * to its person. If any step yields null, the method returns silently and leaves the dialog
     * state unchanged.
     */
    fun openSettleForTransaction(transactionId: String) {
        viewModelScope.launch {
            val loanId = loanRepository.getLoanIdByTransactionId(transactionId) ?: return@launch
            val loan = loanRepository.getLoanById(loanId).firstOrNull() ?: return@launch
            val personId = loan.personId ?: return@launch
            val person = personRepository.getPersonById(personId).firstOrNull() ?: return@launch
            val balanceData = _uiState.value.personsWithBalance.find { it.person.id == personId }
            // A person without an entry in personsWithBalance gets a net balance of 0.0, which
            // sends settleFromActivityDialog down the normal settlement path.
            val netBalance = balanceData?.netBalance ?: 0.0
            // settleDialogInitialAmount is the single loan's amount, while settleDialogNetBalance
            // is the person's overall balance, so the two can differ.
            _uiState.value = _uiState.value.copy(
                settleDialogPerson = person,
                settleDialogNetBalance = netBalance,
                settleDialogInitialAmount = loan.amount.amount
            )
        }
    }

    /**
     * Resets the three dialog fields to their empty values. A null settleDialogPerson is what
     * settleFromActivityDialog treats as no open dialog.
     */
    fun dismissSettleDialog() {
        _uiState.value = _uiState.value.copy(
            settleDialogPerson = null,
            settleDialogNetBalance = 0.0,
            settleDialogInitialAmount = null
        )
    }

    /**
     * Settles a person's overall balance from the dialog, choosing the branch by the flags and the
     * sign of the net balance. isLoss with a positive balance writes off the whole balance, and
     * isWaive with a negative balance waives its absolute value. Everything else is a normal
     * settlement of amount. Example: netBalance 300 with isLoss writes off 300 and ignores amount,
     * but isLoss with netBalance -300 falls to the normal path.
     */
    fun settleFromActivityDialog(amount: Double, accountId: String, isLoss: Boolean = false, isWaive: Boolean = false) {
        // The person and balance are read before dismissSettleDialog clears them. Reversing the
        // order would make this method always return here.
        val person = _uiState.value.settleDialogPerson ?: return
        val netBalance = _uiState.value.settleDialogNetBalance
        dismissSettleDialog()

        viewModelScope.launch {
            // Unlike settleLoan, an unknown account stops everything here, so no loan record is
            // written either.
            val account = _uiState.value.accounts.find { it.id == accountId } ?: return@launch

            if (isLoss && netBalance > 0) {
                // Records created in this method carry no notes and no group; they are tied to the
                // person only.
                val lossLoan = Loan(
                    id = java.util.UUID.randomUUID().toString(),
                    type = LoanType.LOSS,
                    amount = Amount(netBalance, currency = account.currency),
                    status = LoanStatus.LOSS,
                    creationDate = Date(),
                    deadline = null,
                    interestAmount = 0.0,
                    personId = person.id,
                    groupId = null,
                    accountId = accountId,
                    interestType = InterestType.NONE,
                    interestValue = 0.0,
                    interestPeriod = InterestPeriod.ONCE
                )
                loanRepository.insertLoan(lossLoan)

                val offsetCategory = getOrCreateCategory("Lending Loss Offset", CategoryType.LOAN, "#F44336", "account_balance")
                val expenseCategory = getOrCreateCategory("Loan Loss", CategoryType.EXPENSE, "#F44336", "trending_down")

                // 1. Offset outstanding balance
                logLoanTransaction(
                    lossLoan.id,
                    account,
                    offsetCategory,
                    netBalance,
                    TransactionType.INCOME,
                    "Loan Loss Offset (Lent to ${person.name})"
                )

                // 2. Realise loss
                logLoanTransaction(
                    lossLoan.id,
                    account,
                    expenseCategory,
                    netBalance,
                    TransactionType.EXPENSE,
                    "Loan Written Off as Loss (Lent to ${person.name})"
                )
            } else if (isWaive && netBalance < 0) {
                // netBalance is negative in this branch, so abs turns, for example, -300 into a
                // waive amount of 300.
                val waiveAmount = abs(netBalance)
                val waiverLoan = Loan(
                    id = java.util.UUID.randomUUID().toString(),
                    type = LoanType.WAIVE,
                    amount = Amount(waiveAmount, currency = account.currency),
                    status = LoanStatus.WAIVER,
                    creationDate = Date(),
                    deadline = null,
                    interestAmount = 0.0,
                    personId = person.id,
                    groupId = null,
                    accountId = accountId,
                    interestType = InterestType.NONE,
                    interestValue = 0.0,
                    interestPeriod = InterestPeriod.ONCE
                )
                loanRepository.insertLoan(waiverLoan)

                val offsetCategory = getOrCreateCategory("Borrowing Waiver Offset", CategoryType.LOAN, "#4CAF50", "account_balance")
                val incomeCategory = getOrCreateCategory("Loan Waiver", CategoryType.INCOME, "#4CAF50", "trending_up")

                // 1. Offset borrowed amounts
                logLoanTransaction(
                    waiverLoan.id,
                    account,
                    offsetCategory,
                    waiveAmount,
                    TransactionType.EXPENSE,
                    "Loan Waiver Offset (Borrowed from ${person.name})"
                )

                // 2. Register as waived benefit income
                logLoanTransaction(
                    waiverLoan.id,
                    account,
                    incomeCategory,
                    waiveAmount,
                    TransactionType.INCOME,
                    "Borrowed Loan Waived by ${person.name}"
                )
            } else {
                // Normal Settlement
                if (amount > 0) {
                    // Reached only when amount is above zero; otherwise nothing is written. A
                    // positive balance gives RETURN_IN with a positive transaction, while zero or
                    // a negative balance gives RETURN_OUT with the amount negated. Example: amount
                    // 200 with netBalance -500 stores -200 under Borrowing Return.
                    val isPositive = netBalance > 0
                    val type = if (isPositive) LoanType.RETURN_IN else LoanType.RETURN_OUT
                    val returnLoan = Loan(
                        id = java.util.UUID.randomUUID().toString(),
                        type = type,
                        amount = Amount(amount, currency = account.currency),
                        status = LoanStatus.SETTLED,
                        creationDate = Date(),
                        deadline = null,
                        interestAmount = 0.0,
                        personId = person.id,
                        groupId = null,
                        accountId = accountId,
                        interestType = InterestType.NONE,
                        interestValue = 0.0,
                        interestPeriod = InterestPeriod.ONCE
                    )
                    loanRepository.insertLoan(returnLoan)

                    val category = getOrCreateCategory(
                        name = if (isPositive) "Lending Return" else "Borrowing Return",
                        type = CategoryType.LOAN,
                        colorHex = if (isPositive) "#4CAF50" else "#F44336",
                        iconName = if (isPositive) "arrow_downward" else "arrow_upward"
                    )

                    val note = "Loan Settle Payment (${if (isPositive) "Received from " else "Paid to "}${person.name})"
                    logLoanTransaction(
                        returnLoan.id,
                        account,
                        category,
                        if (isPositive) amount else -amount,
                        TransactionType.LOAN,
                        note
                    )
                }
            }
        }
    }

    // Records a transaction and links it to the given loan.
    private suspend fun logLoanTransaction(
        loanId: String,
        account: Account,
        category: Category,
        amount: Double,
        type: TransactionType,
        note: String
    ) {
        // A fresh UUID is drawn on each call, so two calls with the same arguments create two
        // separate linked transactions. Only the from-account is set; toAccountId stays null.
        val txId = java.util.UUID.randomUUID().toString()
        val tx = Transaction(
            id = txId,
            notes = note,
            categoryId = category.id,
            fromAccountId = account.id,
            toAccountId = null,
            amount = Amount(amount, currency = account.currency),
            imagePath = "",
            type = type,
            createdOn = Date(),
            updatedOn = Date(),
            category = category,
            fromAccount = account
        )
        // addTransactionUseCase is awaited before the link is written, the same order settleLoan
        // uses.
        addTransactionUseCase(tx)
        loanRepository.insertLoanTransaction(loanId, txId)
    }

    fun openGroupProfile(groupId: String) {
        composeNavigator.navigate(financemanagerScreens.GroupProfile(groupId))
    }

    fun openCurrencyManager() {
        composeNavigator.navigate(financemanagerScreens.CurrencyCustomiseScreen)
    }

    fun switchToPreviousCurrency() {
        viewModelScope.launch {
            switchToPreviousCurrencyUseCase()
        }
    }

    /**
     * Cycles through RECENT_ACTIVITY, HIGHEST_VALUE and LOWEST_VALUE, then back to the start, and
     * re-sorts the current list at once. Values compare by absolute balance, so -400 ranks above
     * 300 under HIGHEST_VALUE. LOWEST_VALUE breaks ties by person name.
     */
    fun togglePersonsSortType() {
        val nextType = when (_uiState.value.personsSortType) {
            ListSortType.RECENT_ACTIVITY -> ListSortType.HIGHEST_VALUE
            ListSortType.HIGHEST_VALUE -> ListSortType.LOWEST_VALUE
            ListSortType.LOWEST_VALUE -> ListSortType.RECENT_ACTIVITY
        }

        val sortedList = when (nextType) {
            // Newest activity first, ordered by latestActivityTime.
            ListSortType.RECENT_ACTIVITY -> _uiState.value.personsWithBalance.sortedByDescending { it.latestActivityTime }
            ListSortType.HIGHEST_VALUE -> _uiState.value.personsWithBalance.sortedByDescending { abs(it.netBalance) }
            ListSortType.LOWEST_VALUE -> _uiState.value.personsWithBalance.sortedWith(
                compareBy<PersonBalance> { abs(it.netBalance) }.thenBy { it.person.name }
            )
        }

        _uiState.value = _uiState.value.copy(
            personsSortType = nextType,
            personsWithBalance = sortedList
        )
    }

    /**
     * Same cycle and ordering as togglePersonsSortType, except that ties under LOWEST_VALUE are
     * broken by group name.
     */
    fun toggleGroupsSortType() {
        val nextType = when (_uiState.value.groupsSortType) {
            ListSortType.RECENT_ACTIVITY -> ListSortType.HIGHEST_VALUE
            ListSortType.HIGHEST_VALUE -> ListSortType.LOWEST_VALUE
            ListSortType.LOWEST_VALUE -> ListSortType.RECENT_ACTIVITY
        }

        val sortedList = when (nextType) {
            ListSortType.RECENT_ACTIVITY -> _uiState.value.groupsWithBalance.sortedByDescending { it.latestActivityTime }
            ListSortType.HIGHEST_VALUE -> _uiState.value.groupsWithBalance.sortedByDescending { abs(it.netBalance) }
            ListSortType.LOWEST_VALUE -> _uiState.value.groupsWithBalance.sortedWith(
                compareBy<GroupBalance> { abs(it.netBalance) }.thenBy { it.group.name }
            )
        }

        _uiState.value = _uiState.value.copy(
            groupsSortType = nextType,
            groupsWithBalance = sortedList
        )
    }

    /**
     * Only the sort type is stored here; unlike persons and groups, no list is reordered in this
     * method.
     */
    fun toggleLoansSortType() {
        val nextType = when (_uiState.value.loansSortType) {
            ListSortType.RECENT_ACTIVITY -> ListSortType.HIGHEST_VALUE
            ListSortType.HIGHEST_VALUE -> ListSortType.LOWEST_VALUE
            ListSortType.LOWEST_VALUE -> ListSortType.RECENT_ACTIVITY
        }

        _uiState.value = _uiState.value.copy(
            loansSortType = nextType
        )
    }
}
