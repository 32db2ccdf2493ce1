/*
 * Backs a single person's profile screen in the loans feature. It reads the person id from saved
 * state and merges the person, every loan, the accounts and the currency into one UI state that
 * carries a signed net balance. Settling that balance writes one new loan record and then one or
 * two transactions. The transactions are filed under categories found or created on demand and
 * linked back to that loan. Deleting the person is refused while any of their loans is still
 * pending.
 */
package com.fenraro.financemanager.feature.loans.person

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.category.AddCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.category.GetAllCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.loan.UpdateLoanUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.AddTransactionUseCase
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.CategoryType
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
import com.fenraro.financemanager.core.repository.LoanRepository
import com.fenraro.financemanager.core.repository.PersonRepository
import java.util.Calendar
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

class PersonProfileViewModel(
    savedStateHandle: SavedStateHandle,
    private val personRepository: PersonRepository,
    private val loanRepository: LoanRepository,
    private val composeNavigator: AppComposeNavigator,
    private val updateLoanUseCase: UpdateLoanUseCase,
    private val getAllAccountsUseCase: GetAllAccountsUseCase,
    private val addTransactionUseCase: AddTransactionUseCase,
    private val addCategoryUseCase: AddCategoryUseCase,
    private val getAllCategoryUseCase: GetAllCategoryUseCase,
    private val getCurrencyUseCase: GetCurrencyUseCase
) : ViewModel() {

    /**
     * The navigation argument "personId" must be present; if it is missing, construction throws an
     * IllegalStateException, so the screen cannot open without it.
     */
    private val personId: String = savedStateHandle["personId"] ?: error("Required value was null.")

    /**
     * Holds the default PersonProfileUiState until the first combined emission in loadPerson
     * replaces it; methods below read their snapshot of person, loans, accounts and balance from
     * here.
     */
    private val _uiState = MutableStateFlow(PersonProfileUiState())
    val uiState: StateFlow<PersonProfileUiState> = _uiState.asStateFlow()

    init {
        // Collection starts at construction and lives in viewModelScope, so it stops when the view
        // model is cleared.
        loadPerson()
    }

    fun navigateUp() {
        composeNavigator.navigateUp()
    }

    fun openEditLoan(loanId: String) {
        composeNavigator.navigate(financemanagerScreens.AddLoan(loanId))
    }

    private fun loadPerson() {
        val personFlow = personRepository.getPersonById(personId)
        val loansFlow = loanRepository.getAllLoans()
        val accountsFlow = getAllAccountsUseCase()
        val currencyFlow = getCurrencyUseCase()

        // combine emits only after all four flows have produced a value, then again whenever any
        // of them changes. Loans are filtered to this person in memory from the full list.
        combine(personFlow, loansFlow, accountsFlow, currencyFlow) { person, allLoans, accounts, currency ->
            val loans = allLoans.filter { it.personId == personId }
            // Positive means the person owes the user and negative means the user owes the person.
            // Every loan counts whatever its status, and amounts are added without regard to
            // currency. Example: LENT 100 then RETURN_IN 30 gives 70; BORROWED 50 then WAIVE 50
            // gives 0.
            val netBalance = loans.fold(0.0) { acc, loan ->
                val amount = loan.amount.amount
                when (loan.type) {
                    LoanType.LENT -> acc + amount
                    LoanType.BORROWED -> acc - amount
                    LoanType.RETURN_IN -> acc - amount
                    LoanType.RETURN_OUT -> acc + amount
                    LoanType.WAIVE -> acc + amount
                    LoanType.LOSS -> acc - amount
                }
            }
            // The arguments are positional, so they depend on the declaration order of
            // PersonProfileUiState's constructor parameters; reordering that class would silently
            // misassign fields.
            _uiState.value = _uiState.value.copy(
                person,
                loans,
                accounts,
                currency,
                netBalance,
                false
            )
        }.launchIn(viewModelScope)
    }

    /**
     * Finds a category by case-insensitive name and exact type, or builds a new one with a random
     * id and stores it. Only one snapshot of the category list is taken through first(), and a
     * null list is treated as empty.
     */
    private suspend fun getOrCreateCategory(
        name: String,
        type: CategoryType,
        colorHex: String,
        iconName: String
    ): Category {
        val allCategories = getAllCategoryUseCase().first() ?: emptyList()
        val existing = allCategories.find { it.name.equals(name, ignoreCase = true) && it.type == type }
        if (existing != null) return existing
        
        val newCategory = Category(
            id = UUID.randomUUID().toString(),
            name = name,
            type = type,
            storedIcon = StoredIcon(name = iconName, backgroundColor = colorHex),
            createdOn = Calendar.getInstance().time,
            updatedOn = Calendar.getInstance().time
        )
        // The object built here is returned directly, so callers use the generated id without
        // reading the list again.
        addCategoryUseCase(newCategory)
        return newCategory
    }

    /**
     * The branches are checked in order. A loss applies only with a positive balance and a waiver
     * only with a negative one. Otherwise a positive amount is recorded as a payment, and anything
     * else does nothing. The loss and waiver branches ignore amount and use the whole balance. An
     * unknown accountId ends the coroutine without writing anything.
     */
    fun settlePersonBalance(amount: Double, accountId: String, isLoss: Boolean = false, isWaive: Boolean = false) {
        viewModelScope.launch {
            val state = _uiState.value
            // The state is read once at launch, so a recomputed balance arriving mid-settlement
            // does not affect this call.
            val account = state.accounts.find { it.id == accountId } ?: return@launch
            val netBalance = state.netBalance
            val personName = state.person?.name ?: "Person"

            // The LOSS record uses the full positive balance, and the fold subtracts LOSS, so a
            // balance of 80 becomes 0. Two transactions of equal amount, one INCOME and one
            // EXPENSE, are then linked to the same new loan.
            if (isLoss && netBalance > 0) {
                // Writing off lent money as a loss
                val loanId = UUID.randomUUID().toString()
                val loan = Loan(
                    id = loanId,
                    type = LoanType.LOSS,
                    amount = Amount(netBalance, currency = account.currency),
                    status = LoanStatus.LOSS,
                    creationDate = Date(),
                    null,
                    0.0,
                    personId = personId,
                    null,
                    accountId = accountId,
                    interestType = InterestType.NONE,
                    interestValue = 0.0,
                    interestPeriod = InterestPeriod.ONCE
                )
                // The loan is inserted before any transaction because logTransaction links each
                // transaction to this loan id.
                loanRepository.insertLoan(loan)

                val yourLoanCategory = getOrCreateCategory("Lending Loss Offset", CategoryType.LOAN, "#F44336", "account_balance")
                val loanLossCategory = getOrCreateCategory("Loan Loss", CategoryType.EXPENSE, "#F44336", "trending_down")

                logTransaction(loanId, account, yourLoanCategory, netBalance, TransactionType.INCOME, "Loan Loss Offset (Lent to $personName)")
                logTransaction(loanId, account, loanLossCategory, netBalance, TransactionType.EXPENSE, "Loan Written Off as Loss (Lent to $personName)")
            } else if (isWaive && netBalance < 0) {
                // Waiving out your debt
                val waiverAmount = kotlin.math.abs(netBalance)
                val comments = "Borrowed Loan Waived by $personName"
                val loanId = UUID.randomUUID().toString()
                val loan = Loan(
                    id = loanId,
                    type = LoanType.WAIVE,
                    amount = Amount(waiverAmount, currency = account.currency),
                    status = LoanStatus.WAIVER,
                    creationDate = Date(),
                    null,
                    0.0,
                    personId = personId,
                    null,
                    accountId = accountId,
                    interestType = InterestType.NONE,
                    interestValue = 0.0,
                    interestPeriod = InterestPeriod.ONCE,
                    notes = comments
                )
                loanRepository.insertLoan(loan)

                val yourLoanCategory = getOrCreateCategory("Borrowing Waiver Offset", CategoryType.LOAN, "#4CAF50", "account_balance")
                val waiverCategory = getOrCreateCategory("Loan Waiver", CategoryType.INCOME, "#4CAF50", "trending_up")

                // The paired EXPENSE and INCOME transactions mirror the loss branch with the
                // directions swapped.
                logTransaction(loanId, account, yourLoanCategory, waiverAmount, TransactionType.EXPENSE, "Loan Waiver Offset (Borrowed from $personName)")
                logTransaction(loanId, account, waiverCategory, waiverAmount, TransactionType.INCOME, comments)
            } else if (amount > 0) {
                // Settling as a payment standard flow
                val isPositive = netBalance > 0
                val returnType = if (isPositive) LoanType.RETURN_IN else LoanType.RETURN_OUT
                val comments = "Loan Settle Payment (${if (isPositive) "Received from" else "Paid to"} $personName)"
                val loanId = UUID.randomUUID().toString()

                // The amount is not capped by the balance, so paying 150 against a balance of 100
                // leaves -50.
                val loan = Loan(
                    id = loanId,
                    type = returnType,
                    amount = Amount(amount, currency = account.currency),
                    status = LoanStatus.SETTLED,
                    creationDate = Date(),
                    null,
                    0.0,
                    personId = personId,
                    null,
                    accountId = accountId,
                    interestType = InterestType.NONE,
                    interestValue = 0.0,
                    interestPeriod = InterestPeriod.ONCE,
                    notes = comments
                )
                loanRepository.insertLoan(loan)

                val loanCategory = getOrCreateCategory(
                    if (isPositive) "Lending Return" else "Borrowing Return",
                    CategoryType.LOAN,
                    if (isPositive) "#4CAF50" else "#F44336",
                    if (isPositive) "arrow_downward" else "arrow_upward"
                )

                // A payment logs a single LOAN-type transaction, unlike the two-sided entries used
                // for loss and waiver.
                logTransaction(loanId, account, loanCategory, amount, TransactionType.LOAN, comments)
            }
        }
    }

    /**
     * Every transaction is drawn from the given account in that account's currency and gets a
     * fresh random id.
     */
    private suspend fun logTransaction(
        loanId: String,
        account: Account,
        category: Category,
        amount: Double,
        type: TransactionType,
        comments: String
    ) {
        val transactionId = UUID.randomUUID().toString()
        val transaction = Transaction(
            id = transactionId,
            notes = comments,
            categoryId = category.id,
            fromAccountId = account.id,
            null,
            amount = Amount(amount, currency = account.currency),
            imagePath = "",
            type = type,
            createdOn = Date(),
            updatedOn = Date(),
            category = category,
            fromAccount = account
        )
        // The transaction is stored before its link row is inserted, so the link always refers to
        // an id that has already been written.
        addTransactionUseCase(transaction)
        loanRepository.insertLoanTransaction(loanId, transactionId)
    }

    /**
     * Works on the current state snapshot. If the person has not loaded yet, it returns without
     * calling onResult. Only PENDING loans block deletion, so settled or written-off history does
     * not.
     */
    fun deletePerson(onResult: (Boolean, String) -> Unit) {
        val state = _uiState.value
        val person = state.person ?: return
        val hasActiveLoans = state.loans.any { it.status == LoanStatus.PENDING }
        if (hasActiveLoans) {
            onResult(false, "Cannot delete user with active loans")
        } else {
            // On success the callback runs inside the coroutine after the delete finishes, and
            // navigation back happens after the callback returns.
            viewModelScope.launch {
                personRepository.deletePerson(person)
                onResult(true, "User deleted successfully")
                composeNavigator.navigateUp()
            }
        }
    }

    /**
     * No result is reported to the caller. The write runs in viewModelScope and is cancelled if
     * the view model is cleared first.
     */
    fun updatePerson(person: Person) {
        viewModelScope.launch {
            personRepository.updatePerson(person)
        }
    }
}
