/*
 * AddLoanViewModel holds the add/edit loan form as one AddLoanUiState in a StateFlow, filled at
 * construction from settings, account, currency, person, group and category flows. When navigation
 * passes an "id", it loads that loan, or resolves the id as one of a loan's transactions. It also
 * fills the form and works out the person's or group's net balance. Setters change one field, flag
 * edits in edit mode, and for group loans recompute each member's share. Saving hands a snapshot
 * of the state to SaveLoanAction. Settling writes a new loan with linked transactions, and
 * deleting removes the loan. Every write goes through _uiState, and activeLoanId tracks the
 * resolved loan.
 */
package com.fenraro.financemanager.feature.loans

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.category.AddCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.category.GetAllCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.loan.AddLoanUseCase
import com.fenraro.financemanager.core.domain.usecase.loan.DeleteLoanUseCase
import com.fenraro.financemanager.core.domain.usecase.loan.GetLoanByIdUseCase
import com.fenraro.financemanager.core.domain.usecase.loan.SplitType
import com.fenraro.financemanager.core.domain.usecase.loan.UpdateLoanUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.AddTransactionUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.FindTransactionByIdUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.UpdateTransactionUseCase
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
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.StoredIcon
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.repository.GroupRepository
import com.fenraro.financemanager.core.repository.LoanRepository
import com.fenraro.financemanager.core.repository.PersonRepository
import com.fenraro.financemanager.core.repository.SettingsRepository
import java.util.Calendar
import java.util.Date
import java.util.UUID
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Dependencies marked internal, like _uiState and getOrCreateCategory, can be reached from code in
 * the same module, such as SaveLoanAction, which receives this view model in saveLoan.
 */
class AddLoanViewModel(
    private val savedStateHandle: SavedStateHandle,
    internal val addLoanUseCase: AddLoanUseCase,
    internal val updateLoanUseCase: UpdateLoanUseCase,
    private val getAllAccountsUseCase: GetAllAccountsUseCase,
    private val personRepository: PersonRepository,
    private val groupRepository: GroupRepository,
    internal val addTransactionUseCase: AddTransactionUseCase,
    private val getAllCategoryUseCase: GetAllCategoryUseCase,
    private val addCategoryUseCase: AddCategoryUseCase,
    internal val loanRepository: LoanRepository,
    internal val composeNavigator: AppComposeNavigator,
    private val getCurrencyUseCase: GetCurrencyUseCase,
    internal val findTransactionByIdUseCase: FindTransactionByIdUseCase,
    internal val updateTransactionUseCase: UpdateTransactionUseCase,
    private val settingsRepository: SettingsRepository,
    private val deleteLoanUseCase: DeleteLoanUseCase,
    private val getLoanByIdUseCase: GetLoanByIdUseCase
) : ViewModel() {

    /**
     * Mutable state is internal so module code can write it, while the screen only observes the
     * read-only uiState below. Most setters replace the value with a copy of the current value; a
     * few use update.
     */
    internal val _uiState = MutableStateFlow(AddLoanUiState())
    val uiState: StateFlow<AddLoanUiState> = _uiState.asStateFlow()

    // The id may be a loan id or the id of one of the loan's transactions
    private val loanId: String? = savedStateHandle["id"]
    /**
     * Starts as the raw navigation id and is replaced by the loan's own id once loadLoan finds it,
     * so deleting acts on the loan even when the screen was opened with a transaction id.
     */
    private var activeLoanId: String? = loanId

    /**
     * loadData starts collecting the source flows before loadLoan launches, so the account combine
     * can keep a loaded loan's selectedAccountId instead of replacing it with the first account.
     * With no id the screen stays in add mode.
     */
    init {
        loadData()
        if (loanId != null) {
            loadLoan(loanId)
        }
    }

    /**
     * Null in add mode; otherwise the resolved loan id if loadLoan found one, else the id passed
     * in navigation.
     */
    internal fun getEffectiveLoanId(): String? = activeLoanId ?: loanId

    /**
     * Runs in viewModelScope and reads one emission from each flow. If the id matches neither a
     * loan nor a loan transaction, the state is left untouched and the form stays in add mode.
     */
    private fun loadLoan(id: String) {
        viewModelScope.launch {
            // Try direct loan lookup first; if null, try resolving via transaction id
            val loan = loanRepository.getLoanById(id).firstOrNull()
                ?: run {
                    val resolvedLoanId = loanRepository.getLoanIdByTransactionId(id)
                    if (resolvedLoanId != null) loanRepository.getLoanById(resolvedLoanId).firstOrNull() else null
                }
            
            if (loan != null) {
                // Remember the resolved loan id
                activeLoanId = loan.id

                // These defaults stay in place when the loan has no linked transaction or the
                // lookup does not return Resource.Success.
                var editCount = 0
                var trStatus: String? = null
                var updateNote: String? = null
                var notes: String? = null
                
                // Try to load associated transaction for notes and editCount
                val txId = loanRepository.getLoanTransactionIds(loan.id).firstOrNull()?.firstOrNull()
                if (txId != null) {
                    val tResult = findTransactionByIdUseCase(txId)
                    if (tResult is Resource.Success) {
                        editCount = tResult.data.editCount
                        trStatus = tResult.data.trStatus
                        updateNote = tResult.data.updateNote
                        notes = tResult.data.notes
                    }
                }

                // Calculate net balance for this person/group
                var netBal = 0.0
                // Sums every loan of the same person, or of the same group, with the loan alone as
                // the fallback. Positive means the other side owes the user, as settleBalance
                // reads it. For example, LENT 500 then RETURN_IN 200 gives 300. LENT 500 then LOSS
                // 500 gives 0, and BORROWED 300 then WAIVE 300 also gives 0.
                val allLoansForCalc = loanRepository.getAllLoans().firstOrNull() ?: emptyList()
                val loansForPerson = when {
                    loan.personId != null -> allLoansForCalc.filter { it.personId == loan.personId }
                    loan.groupId != null -> allLoansForCalc.filter { it.groupId == loan.groupId }
                    else -> listOf(loan)
                }
                loansForPerson.forEach { l ->
                    val amt = l.amount.amount
                    when (l.type) {
                        LoanType.LENT, LoanType.RETURN_OUT, LoanType.WAIVE -> netBal += amt
                        LoanType.BORROWED, LoanType.RETURN_IN, LoanType.LOSS -> netBal -= amt
                    }
                }

                // amountString is preferred so the text entered earlier is shown as typed. Loan
                // notes win over the transaction's notes when not blank. isFormEdited starts
                // false, so the first later setter flips it.
                _uiState.value = _uiState.value.copy(
                    amount = loan.amount.amountString ?: loan.amount.amount.toString(),
                    notes = if (loan.notes.isNotBlank()) loan.notes else (notes ?: ""),
                    interestType = loan.interestType,
                    interestValue = loan.interestValue.toString(),
                    interestPeriod = loan.interestPeriod,
                    type = loan.type,
                    selectedAccountId = loan.accountId,
                    selectedPersonId = loan.personId,
                    selectedGroupId = loan.groupId,
                    isGroupSelected = loan.groupId != null,
                    startDate = loan.startDate,
                    deadlineDate = loan.deadline,
                    isEditMode = true,
                    isFormEdited = false,
                    personNetBalance = netBal,
                    editCount = editCount,
                    trStatus = trStatus,
                    updateNote = updateNote
                )
                // Restore group member state
                if (loan.groupId != null) {
                    // selectGroup rebuilds the member rows from the current groups and persons
                    // lists with everyone selected. It also preselects a "Shared Expense" category
                    // and recalculates splits. It does not flag the form as edited.
                    selectGroup(loan.groupId)   // this will update groupMembers list
                }
            }
        }
    }

    private fun loadData() {
        // Each new limit from settings replaces transactionEditLimit in the state while the view
        // model lives.
        settingsRepository.getTransactionEditLimit()
            .onEach { limit ->
                _uiState.update { it.copy(transactionEditLimit = limit) }
            }
            .launchIn(viewModelScope)

        // Only accounts in the default currency are offered. If none match, the first account of
        // any currency is preselected. A new emission from either source keeps the selected
        // account, such as a loaded loan's, while it still exists.
        combine(
            getAllAccountsUseCase(),
            getCurrencyUseCase()
        ) { accounts, defaultCurrency ->
            val filteredAccounts = accounts.filter { it.currency.code == defaultCurrency.code }
            val firstAccountId = filteredAccounts.firstOrNull()?.id ?: accounts.firstOrNull()?.id
            
            // The kept id is checked against all accounts, not only the filtered list, so a loaded
            // loan's account in another currency stays selected.
            _uiState.value = _uiState.value.copy(
                accounts = filteredAccounts,
                selectedAccountId = _uiState.value.selectedAccountId?.takeIf { id -> accounts.any { it.id == id } } ?: firstAccountId
            )
        }.launchIn(viewModelScope)

        // selectGroup and settleBalance look up member and counterpart names in this list, so they
        // see whatever has been emitted so far.
        personRepository.getAllPersons().onEach { persons ->
            _uiState.value = _uiState.value.copy(persons = persons)
        }.launchIn(viewModelScope)

        groupRepository.getAllGroups().onEach { groups ->
            _uiState.value = _uiState.value.copy(groups = groups)
        }.launchIn(viewModelScope)

        // The list may be null and is then treated as empty. Each emission resets categoryIdForMe
        // to the first category, replacing any earlier choice, including a "Shared Expense"
        // preselection.
        getAllCategoryUseCase().onEach { categories ->
            val allCategories = categories ?: emptyList()
            val firstCategoryId = categories?.firstOrNull()?.id
            _uiState.value = _uiState.value.copy(
                categories = allCategories,
                categoryIdForMe = firstCategoryId
            )
        }.launchIn(viewModelScope)
    }

    /**
     * Add mode never sets the flag; in edit mode it is set once and never cleared here.
     */
    private fun markFormAsEditedIfNeeded() {
        if (_uiState.value.isEditMode && !_uiState.value.isFormEdited) {
            _uiState.update { it.copy(isFormEdited = true) }
        }
    }

    /**
     * Recalculates splits because EQUAL and PERCENTAGE shares depend on the total. An unparsable
     * amount counts as 0, and recalculateSplits then leaves the shares as they were.
     */
    fun updateAmount(amount: String) {
        _uiState.value = _uiState.value.copy(amount = amount)
        markFormAsEditedIfNeeded()
        recalculateSplits()
    }

    fun updateNotes(notes: String) {
        _uiState.value = _uiState.value.copy(notes = notes)
        markFormAsEditedIfNeeded()
    }

    /**
     * These single-field setters only flag the edit; none of them affects member shares, so no
     * recalculation is needed.
     */
    fun updateInterestType(type: InterestType) {
        _uiState.value = _uiState.value.copy(interestType = type)
        markFormAsEditedIfNeeded()
    }

    fun updateInterestValue(value: String) {
        _uiState.value = _uiState.value.copy(interestValue = value)
        markFormAsEditedIfNeeded()
    }

    fun updateInterestPeriod(period: InterestPeriod) {
        _uiState.value = _uiState.value.copy(interestPeriod = period)
        markFormAsEditedIfNeeded()
    }

    fun updateType(type: LoanType) {
        _uiState.value = _uiState.value.copy(type = type)
        markFormAsEditedIfNeeded()
    }

    /**
     * Clears any group choice but leaves groupMembers and their amounts in the state.
     */
    fun selectPerson(personId: String?) {
        _uiState.value = _uiState.value.copy(
            selectedPersonId = personId,
            selectedGroupId = null,
            isGroupSelected = false
        )
        markFormAsEditedIfNeeded()
    }

    /**
     * A null or unknown id yields only the "ME" row. Group members with no matching person in
     * state.persons are skipped. In PERCENTAGE mode each selected row gets an equal share, e.g. ME
     * plus two members gives 33.333333333333336 each.
     */
    fun selectGroup(groupId: String?) {
        val group = _uiState.value.groups.find { it.id == groupId }
        
        // Always start with "Me" (You)
        val memberSelections = mutableListOf(
            GroupMemberSelection(
                id = "ME",
                name = "Me (You)",
                isSelected = true
            )
        )

        group?.members?.forEach { member ->
            val person = _uiState.value.persons.find { it.id == member.personId }
            if (person != null) {
                memberSelections.add(
                    GroupMemberSelection(
                        id = person.id,
                        name = person.name,
                        isSelected = true
                    )
                )
            }
        }

        // Auto-adjust percentages if currently in PERCENTAGE mode
        var finalMembers = memberSelections.toList()
        if (_uiState.value.splitType == SplitType.PERCENTAGE) {
            val selectedCount = finalMembers.count { it.isSelected }
            if (selectedCount > 0) {
                val share = 100.0 / selectedCount
                finalMembers = finalMembers.map {
                    if (it.isSelected) it.copy(percentage = share.toString()) else it
                }
            }
        }

        _uiState.value = _uiState.value.copy(
            selectedGroupId = groupId,
            selectedPersonId = null,
            isGroupSelected = true,
            groupMembers = finalMembers,
            // Pre-select the 'Shared Expense' category if available
            categoryIdForMe = _uiState.value.categories.find {
                // Matches the name ignoring case; if no such category exists, the current choice
                // is kept.
                it.name.equals("Shared Expense", ignoreCase = true)
            }?.id ?: _uiState.value.categoryIdForMe
        )
        recalculateSplits()
    }

    /**
     * In PERCENTAGE mode, any toggle spreads 100 evenly over the selected rows again, discarding
     * custom percentages. With nobody selected the percentages are left as they were and
     * recalculateSplits returns without changes.
     */
    fun toggleMemberSelection(memberId: String) {
        val updatedMembers = _uiState.value.groupMembers.map {
            if (it.id == memberId) it.copy(isSelected = !it.isSelected) else it
        }
        
        // Auto-adjust percentages if currently in PERCENTAGE mode
        var finalMembers = updatedMembers
        if (_uiState.value.splitType == SplitType.PERCENTAGE) {
            val selectedCount = finalMembers.count { it.isSelected }
            if (selectedCount > 0) {
                val share = 100.0 / selectedCount
                finalMembers = finalMembers.map {
                    if (it.isSelected) it.copy(percentage = share.toString()) else it
                }
            }
        }

        _uiState.value = _uiState.value.copy(groupMembers = finalMembers)
        recalculateSplits()
    }

    /**
     * Selecting all in PERCENTAGE mode resets everyone to an equal share. Deselecting all leaves
     * the percentages as they were.
     */
    fun toggleAllMembers(select: Boolean) {
        val updatedMembers = _uiState.value.groupMembers.map { it.copy(isSelected = select) }
        
        // Auto-adjust percentages if currently in PERCENTAGE mode
        var finalMembers = updatedMembers
        if (_uiState.value.splitType == SplitType.PERCENTAGE) {
            val selectedCount = finalMembers.count { it.isSelected }
            if (selectedCount > 0) {
                val share = 100.0 / selectedCount
                finalMembers = finalMembers.map {
                    if (it.isSelected) it.copy(percentage = share.toString()) else it
                }
            }
        }

        _uiState.value = _uiState.value.copy(groupMembers = finalMembers)
        recalculateSplits()
    }

    /**
     * Rows above the edited one keep their values. The edited value is capped so that the running
     * total stays within 100, and the rest is spread evenly over selected rows below it. Example
     * with ME at 25 and A, B, C after it: A set to 40 gives B and C 17.5 each. A set to 90 is
     * capped to 75, leaving B and C at 0.
     */
    fun updateMemberPercentage(memberId: String, percentage: String) {
        val state = _uiState.value
        val currentMembers = state.groupMembers.toMutableList()
        val index = currentMembers.indexOfFirst { it.id == memberId }
        // An id not in the member list is ignored without any state change.
        if (index == -1) return

        // Text that does not parse as a number counts as 0.
        var percValue = percentage.toDoubleOrNull() ?: 0.0

        // 1. Calculate the total of all previous selected members (the "Leader" portion)
        var sumPrevious = 0.0
        for (i in 0 until index) {
            if (currentMembers[i].isSelected) {
                sumPrevious += currentMembers[i].percentage.toDoubleOrNull() ?: 0.0
            }
        }

        // 2. Cap the value so the total does not exceed 100%
        if (sumPrevious + percValue > 100.0) {
            percValue = 100.0 - sumPrevious
        }

        // 3. Update the current member's percentage
        currentMembers[index] = currentMembers[index].copy(
            percentage = percValue.toString()
        )

        // 4. Remaining percentage to be shared among subsequent members
        val remainingToShare = 100.0 - (sumPrevious + percValue)

        // 5. Find how many selected members are after this one
        var remainingMembersCount = 0
        for (i in index + 1 until currentMembers.size) {
            if (currentMembers[i].isSelected) {
                remainingMembersCount++
            }
        }
        
        // 6. Share the remainder among them
        val autoShare = if (remainingMembersCount > 0) {
            remainingToShare / remainingMembersCount
        } else {
            0.0
        }

        // 7. Update subsequent members
        for (i in index + 1 until currentMembers.size) {
            if (currentMembers[i].isSelected) {
                currentMembers[i] = currentMembers[i].copy(
                    percentage = autoShare.toString()
                )
            }
        }

        _uiState.value = state.copy(groupMembers = currentMembers)
        recalculateSplits()
    }

    /**
     * The raw text is stored as typed; MANUAL mode uses it as the member's amount without checking
     * that the amounts add up to the total.
     */
    fun updateMemberManualAmount(memberId: String, amount: String) {
        val updatedMembers = _uiState.value.groupMembers.map {
            if (it.id == memberId) it.copy(manualAmount = amount) else it
        }
        _uiState.value = _uiState.value.copy(groupMembers = updatedMembers)
        recalculateSplits()
    }

    fun selectAccount(accountId: String?) {
        _uiState.value = _uiState.value.copy(selectedAccountId = accountId)
        markFormAsEditedIfNeeded()
    }

    fun selectCategoryForMe(categoryId: String?) {
        _uiState.value = _uiState.value.copy(categoryIdForMe = categoryId)
        markFormAsEditedIfNeeded()
    }

    /**
     * Equal percentages are assigned only when entering PERCENTAGE from another type, so choosing
     * PERCENTAGE again keeps custom values. Leaving PERCENTAGE keeps the stored percentages for
     * later.
     */
    fun updateSplitType(splitType: SplitType) {
        val state = _uiState.value
        var members = state.groupMembers
        
        if (splitType == SplitType.PERCENTAGE && state.splitType != SplitType.PERCENTAGE) {
            val selectedCount = members.count { it.isSelected }
            if (selectedCount > 0) {
                val share = 100.0 / selectedCount
                members = members.map {
                    if (it.isSelected) it.copy(percentage = share.toString()) else it
                }
            }
        }
        
        _uiState.value = state.copy(
            splitType = splitType,
            groupMembers = members
        )
        markFormAsEditedIfNeeded()
        recalculateSplits()
    }

    fun updateStartDate(date: Date) {
        _uiState.value = _uiState.value.copy(startDate = date)
        markFormAsEditedIfNeeded()
    }

    fun updateDeadlineDate(date: Date?) {
        _uiState.value = _uiState.value.copy(deadlineDate = date)
        markFormAsEditedIfNeeded()
    }

    /**
     * The person is inserted before selection, so the selection refers to a stored id. The persons
     * list itself refreshes through the repository flow collected in loadData.
     */
    fun savePerson(person: Person) {
        viewModelScope.launch {
            personRepository.insertPerson(person)
            selectPerson(person.id)
        }
    }

    /**
     * Inserts first, then builds member rows through selectGroup, which looks the group up in
     * state.groups.
     */
    fun saveGroup(group: Group) {
        viewModelScope.launch {
            groupRepository.insertGroup(group)
            selectGroup(group.id)
        }
    }

    /**
     * Returns early when no member is selected or the amount is zero, negative or unparsable,
     * leaving the earlier calculatedAmount values. For a total of 300 with three selected: EQUAL
     * gives 100 each, and PERCENTAGE at 25 gives 75. MANUAL copies each entered amount.
     */
    private fun recalculateSplits() {
        val state = _uiState.value
        val totalAmount = state.amount.toDoubleOrNull() ?: 0.0
        val selectedMembers = state.groupMembers.filter { it.isSelected }

        if (selectedMembers.isEmpty() || totalAmount <= 0) return

        val updatedMembers = state.groupMembers.map { member ->
            if (!member.isSelected) {
                // Unselected members carry no amount
                member.copy(calculatedAmount = 0.0)
            } else {
                when (state.splitType) {
                    SplitType.EQUAL -> {
                        val share = totalAmount / selectedMembers.size
                        member.copy(calculatedAmount = share)
                    }
                    SplitType.PERCENTAGE -> {
                        val perc = member.percentage.toDoubleOrNull() ?: 0.0
                        val share = totalAmount * perc / 100.0
                        member.copy(calculatedAmount = share)
                    }
                    SplitType.MANUAL -> {
                        val amount = member.manualAmount.toDoubleOrNull() ?: 0.0
                        member.copy(calculatedAmount = amount)
                    }
                }
            }
        }
        _uiState.value = state.copy(groupMembers = updatedMembers)
    }

    /**
     * Reads one emission of the category list and reuses a category with the same name, ignoring
     * case, and the same type. Otherwise it builds a category with a random UUID, stores it and
     * returns it. The same name with a different type gives a separate category.
     */
    internal suspend fun getOrCreateCategory(name: String, type: CategoryType, colorHex: String, iconName: String): Category {
        val existing = getAllCategoryUseCase().first()?.find { it.name.equals(name, ignoreCase = true) && it.type == type }
        if (existing != null) return existing

        val newCategory = Category(
            id = UUID.randomUUID().toString(),
            name = name,
            type = type,
            storedIcon = StoredIcon(name = iconName, backgroundColor = colorHex),
            createdOn = Calendar.getInstance().time,
            updatedOn = Calendar.getInstance().time
        )
        addCategoryUseCase(newCategory)
        return newCategory
    }

    /**
     * A missing, unparsable or non-positive amount returns silently; an unparsable interest value
     * becomes 0. The state is captured before launching, so later edits do not affect this save.
     */
    fun saveLoan() {
        val state = _uiState.value
        val amount = state.amount.toDoubleOrNull() ?: 0.0
        val iValue = state.interestValue.toDoubleOrNull() ?: 0.0
        if (amount <= 0) return

        viewModelScope.launch {
            SaveLoanAction(state, this@AddLoanViewModel, amount, iValue)()
        }
    }

    fun openSettleDialog() {
        _uiState.update { it.copy(showSettleDialog = true) }
    }

    fun dismissSettleDialog() {
        _uiState.update { it.copy(showSettleDialog = false) }
    }

    /**
     * The account must be in state.accounts, the currency-filtered list, or the call does nothing
     * and the dialog stays open. The counterpart name falls back from person to group to "Person".
     */
    fun settleBalance(amount: Double, accountId: String, isLoss: Boolean = false, isWaive: Boolean = false) {
        viewModelScope.launch {
            val state = _uiState.value
            val account = state.accounts.find { it.id == accountId } ?: return@launch
            val netBalance = state.personNetBalance
            val personName = state.persons.find { it.id == state.selectedPersonId }?.name 
                ?: state.groups.find { it.id == state.selectedGroupId }?.name 
                ?: "Person"

            // Writes off the whole positive balance, ignoring the amount argument. The LOSS loan
            // later subtracts from the net balance: with a balance of 500, a LOSS of 500 brings it
            // to 0. An INCOME entry under a LOAN-type category is paired with an EXPENSE entry of
            // the same amount.
            if (isLoss && netBalance > 0) {
                // Case: Lost the loan amount (Full balance)
                val compensationAmount = netBalance
                val compensationNote = "Loan Written Off as Loss (Lent to $personName)"
                
                // 1. Create a LOSS loan record
                val newLoanId = UUID.randomUUID().toString()
                val loanLoss = Loan(
                    newLoanId,
                    LoanType.LOSS,
                    Amount(compensationAmount, currency = account.currency),
                    LoanStatus.LOSS,
                    Date(),
                    null,
                    0.0,
                    personId = state.selectedPersonId,
                    groupId = state.selectedGroupId,
                    accountId = accountId,
                    interestType = InterestType.NONE,
                    interestValue = 0.0,
                    interestPeriod = InterestPeriod.ONCE,
                    notes = compensationNote
                )
                loanRepository.insertLoan(loanLoss)

                // 2. Compensation: +Income (to reverse Expense from Lent)
                val compCat = getOrCreateCategory("Lending Loss Offset", CategoryType.LOAN, "#F44336", "account_balance")
                val finalCompCat = getOrCreateCategory("Loan Loss", CategoryType.EXPENSE, "#F44336", "trending_down")
                
                logLoanTransaction(newLoanId, account, compCat, compensationAmount, TransactionType.INCOME, "Loan Loss Offset (Lent to $personName)")
                logLoanTransaction(newLoanId, account, finalCompCat, compensationAmount, TransactionType.EXPENSE, compensationNote)
            } else if (isWaive && netBalance < 0) {
                // Case: Loan borrowed by other person is cancelled (Full balance)
                val compensationAmount = abs(netBalance)
                val compensationNote = "Borrowed Loan Waived by $personName"
                
                // 1. Create a WAIVE loan record
                val newLoanId = UUID.randomUUID().toString()
                val loanWaive = Loan(
                    newLoanId,
                    LoanType.WAIVE,
                    Amount(compensationAmount, currency = account.currency),
                    LoanStatus.WAIVER,
                    Date(),
                    null,
                    0.0,
                    personId = state.selectedPersonId,
                    groupId = state.selectedGroupId,
                    accountId = accountId,
                    interestType = InterestType.NONE,
                    interestValue = 0.0,
                    interestPeriod = InterestPeriod.ONCE,
                    notes = compensationNote
                )
                loanRepository.insertLoan(loanWaive)

                // 2. Compensation: -Expense (to reverse Income from Borrowed)
                val compCat = getOrCreateCategory("Borrowing Waiver Offset", CategoryType.LOAN, "#4CAF50", "account_balance")
                val finalCompCat = getOrCreateCategory("Loan Waiver", CategoryType.INCOME, "#4CAF50", "trending_up")
                
                logLoanTransaction(newLoanId, account, compCat, compensationAmount, TransactionType.EXPENSE, "Loan Waiver Offset (Borrowed from $personName)")
                logLoanTransaction(newLoanId, account, finalCompCat, compensationAmount, TransactionType.INCOME, compensationNote)
            } else if (amount > 0) {
                // Partial or Full Payment Settlement
                val settleType = if (netBalance > 0) LoanType.RETURN_IN else LoanType.RETURN_OUT // RETURN_IN means we got money back, RETURN_OUT means we paid back
                val settleNote = "Loan Settle Payment (${if(netBalance > 0) "Received from " else "Paid to "}$personName)"
                
                val newLoanId = UUID.randomUUID().toString()
                val loanSettle = Loan(
                    newLoanId,
                    settleType,
                    Amount(amount, currency = account.currency),
                    LoanStatus.SETTLED,
                    Date(),
                    null,
                    0.0,
                    personId = state.selectedPersonId,
                    groupId = state.selectedGroupId,
                    accountId = accountId,
                    interestType = InterestType.NONE,
                    interestValue = 0.0,
                    interestPeriod = InterestPeriod.ONCE,
                    notes = settleNote
                )
                loanRepository.insertLoan(loanSettle)
                
                // Category for Lending Returns or Borrowing Returns
                val catName = if (netBalance > 0) "Lending Return" else "Borrowing Return"
                val catType = CategoryType.LOAN
                val catColor = if (netBalance > 0) "#4CAF50" else "#F44336"
                val catIcon = if (netBalance > 0) "arrow_downward" else "arrow_upward"
                // The name, colour and icon all follow the sign of the balance, so receipts and
                // repayments land in separate LOAN categories.
                val cat = getOrCreateCategory(catName, catType, catColor, catIcon)
                
                val type = TransactionType.LOAN
                // Signed so money received is positive and money paid is negative. With a balance
                // of 300, receiving 100 records +100 and the loan list then nets 200.
                val finalAmount = if (netBalance > 0) amount else -amount
                logLoanTransaction(newLoanId, account, cat, finalAmount, type, settleNote)
            }

            // Runs after any branch, including when none applied, such as a zero amount without
            // loss or waive. The dialog closes and the screen leaves.
            _uiState.update { it.copy(showSettleDialog = false) }
            composeNavigator.popBackStack()
        }
    }

    /**
     * Each call creates a transaction with a fresh UUID in the given account's currency and then
     * links that id to the loan. The link is written only after addTransactionUseCase returns.
     */
    private suspend fun logLoanTransaction(loanId: String, account: Account, category: Category, amount: Double, type: TransactionType, note: String) {
        val txId = UUID.randomUUID().toString()
        val tx = Transaction(
            txId,
            note,
            category.id,
            account.id,
            null,
            Amount(amount, currency = account.currency),
            imagePath = "",
            type = type,
            createdOn = Date(),
            updatedOn = Date(),
            category = category,
            fromAccount = account
        )
        addTransactionUseCase(tx)
        loanRepository.insertLoanTransaction(loanId, txId)
    }

    /**
     * Without an id this does nothing. If the loan is no longer found, nothing is deleted, but the
     * screen still navigates back.
     */
    fun deleteLoan() {
        val id = getEffectiveLoanId() ?: return
        viewModelScope.launch {
            val loan = loanRepository.getLoanById(id).firstOrNull()
            if (loan != null) {
                deleteLoanUseCase(loan)
            }
            navigateBack()
        }
    }

    /**
     * Also used by deleteLoan after deleting.
     */
    fun navigateBack() {
        composeNavigator.popBackStack()
    }
}
