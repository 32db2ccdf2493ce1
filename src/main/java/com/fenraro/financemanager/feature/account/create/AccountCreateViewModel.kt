/*
 * Loads, edits, validates and saves one account form, and deletes the account being edited. The
 * init block fills _state once: it reads the added currencies, looks up the account by the route
 * id, keeps it in account, and copies its values into the form; for a savings account it also
 * starts a live list of interest stats. The field handlers and processAction change _state. save
 * reads a snapshot of _state, then adds a new account or updates the stored one, and books any
 * balance change through addBalanceAdjustment and getOrCreateCategory. save and delete both branch
 * on account, which stays null until that load ends.
 */
package com.fenraro.financemanager.feature.account.create

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.common.utils.toCompleteDate
import com.fenraro.financemanager.core.domain.usecase.account.AddAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.account.DeleteAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.account.FindAccountByIdUseCase
import com.fenraro.financemanager.core.domain.usecase.account.UpdateAccountUseCase
import com.fenraro.financemanager.core.domain.usecase.category.AddCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.category.GetAllCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetDefaultCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.AccountSubtype
import com.fenraro.financemanager.core.model.AccountType
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.StoredIcon
import com.fenraro.financemanager.core.model.TextFieldValue
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.repository.CurrencyRepository
import com.fenraro.financemanager.core.repository.SettingsRepository
import com.fenraro.financemanager.core.repository.TransactionRepository
import com.fenraro.financemanager.core.settings.domain.repository.NumberFormatRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Date
import java.util.UUID

/**
 * Backs the route AccountCreate(id, currencyCode): a null id creates an account (in currencyCode,
 * or the selected currency), an id edits that account. A changed balance of an edited account is
 * booked as a balance-adjustment transaction, so the history explains it.
 */
class AccountCreateViewModel(
    savedStateHandle: SavedStateHandle,
    private val getCurrencyUseCase: GetCurrencyUseCase,
    getDefaultCurrencyUseCase: GetDefaultCurrencyUseCase,
    private val getFormattedAmountUseCase: GetFormattedAmountUseCase,
    private val findAccountByIdUseCase: FindAccountByIdUseCase,
    private val addAccountUseCase: AddAccountUseCase,
    private val updateAccountUseCase: UpdateAccountUseCase,
    private val deleteAccountUseCase: DeleteAccountUseCase,
    private val settingsRepository: SettingsRepository,
    private val transactionRepository: TransactionRepository,
    private val appComposeNavigator: AppComposeNavigator,
    private val numberFormatRepository: NumberFormatRepository,
    private val getAllCategoryUseCase: GetAllCategoryUseCase,
    private val addCategoryUseCase: AddCategoryUseCase,
    private val currencyRepository: CurrencyRepository,
) : ViewModel() {

    /**
     * Route arguments: a null accountId means create mode, and currencyCode is only used to
     * preselect a currency when no account is loaded.
     */
    private val accountId: String? = savedStateHandle["id"]
    private val currencyCode: String? = savedStateHandle["currencyCode"]
    /**
     * Set once by the init load. It is null while loading, when the id is null, or when the lookup
     * is not a Resource.Success; save then adds a new account and delete does nothing.
     */
    private var account: Account? = null

    /**
     * Each field carries its own change handler, which writes the typed value back into _state;
     * the lambdas read _state only when they are called, after this property is assigned. The
     * name, balance and credit-limit handlers also clear valueError, so an error flag set by save
     * goes away as soon as the user edits that field.
     */
    private val _state: MutableStateFlow<AccountCreateState> = MutableStateFlow(
        AccountCreateState(
            name = TextFieldValue("", false) { value -> _state.update { it.copy(name = it.name.copy(value = value, valueError = false)) } },
            balance = TextFieldValue("", false) { value -> _state.update { it.copy(balance = it.balance.copy(value = value, valueError = false)) } },
            creditLimit = TextFieldValue("", false) { value ->
                _state.update { it.copy(creditLimit = it.creditLimit.copy(value = value, valueError = false)) }
            },
            color = TextFieldValue("#2196F3", false) { value -> _state.update { it.copy(color = it.color.copy(value = value)) } },
            icon = TextFieldValue("account_balance", false) { value -> _state.update { it.copy(icon = it.icon.copy(value = value)) } },
            type = TextFieldValue(AccountType.REGULAR, false) { value -> _state.update { it.copy(type = it.type.copy(value = value)) } },
            currency = getDefaultCurrencyUseCase(),
        )
    )
    val state: StateFlow<AccountCreateState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // first() takes one snapshot of the added currencies, so currencies added later do not
            // reach this form.
            val currencies = currencyRepository.getAddedCurrencies().first()
            // Any non-Success result leaves found null and the screen in create mode.
            val found = accountId?.let { (findAccountByIdUseCase(it) as? Resource.Success)?.data }
            account = found
            // Currency precedence is the edited account's own currency, then the added currency
            // whose code equals currencyCode, then the first value of the selected currency. For
            // example, a null id with currencyCode "EUR", when EUR is among the added currencies,
            // picks EUR.
            val currency = found?.currency
                ?: currencies.find { it.code == currencyCode }
                ?: getCurrencyUseCase().first()
            // copy replaces each field's value and keeps its other properties. Numbers become text
            // through toString, so a stored balance of 100.0 shows as "100.0", and a regular
            // account's creditLimit of 0.0 shows as "0.0". showDeleteButton is set only here, when
            // an account was found.
            _state.update { form ->
                form.copy(currency = currency, currencies = currencies).let { base ->
                    if (found == null) base else base.copy(
                        name = base.name.copy(value = found.name),
                        balance = base.balance.copy(value = found.amount.toString()),
                        creditLimit = base.creditLimit.copy(value = found.creditLimit.toString()),
                        color = base.color.copy(value = found.storedIcon.backgroundColor),
                        icon = base.icon.copy(value = found.storedIcon.name),
                        type = base.type.copy(value = found.type),
                        subtype = found.subtype,
                        showDeleteButton = true,
                    )
                }
            }
            // Interest stats load only for an account stored as SAVINGS; changing the subtype in
            // the form later does not start or stop them.
            if (found != null && found.subtype == AccountSubtype.SAVINGS) {
                loadInterestStats(found)
            }
        }
        // AddCustomColor only writes to settingsRepository; customColors changes only when this
        // flow emits.
        viewModelScope.launch {
            settingsRepository.getCustomColors().collect { colors ->
                _state.update { it.copy(customColors = colors.toList()) }
            }
        }
    }

    /**
     * Dialog flags, subtype and currency only change _state. Save and Delete leave the page only
     * after a Resource.Success, while ClosePage leaves it at once.
     */
    fun processAction(action: AccountCreateAction) {
        when (action) {
            AccountCreateAction.Save -> save()
            AccountCreateAction.ShowDeleteDialog -> _state.update { it.copy(showDeleteDialog = true) }
            AccountCreateAction.DismissDeleteDialog -> _state.update { it.copy(showDeleteDialog = false) }
            AccountCreateAction.Delete -> delete()
            AccountCreateAction.ShowCurrencyWorkspaceInfo -> _state.update { it.copy(showCurrencyWorkspaceInfo = true) }
            AccountCreateAction.DismissCurrencyWorkspaceInfo -> _state.update { it.copy(showCurrencyWorkspaceInfo = false) }
            AccountCreateAction.ClosePage -> appComposeNavigator.navigateUp()
            is AccountCreateAction.SelectSubtype -> _state.update { it.copy(subtype = action.subtype) }
            is AccountCreateAction.AddCustomColor -> viewModelScope.launch { settingsRepository.addCustomColor(action.color) }
            is AccountCreateAction.SelectCurrency -> _state.update { it.copy(currency = action.currency) }
        }
    }

    /**
     * Collects all transactions for as long as the ViewModel lives, keeps the interest ones whose
     * fromAccountId is this account, and replaces interestStats on each emission. Amounts are
     * formatted in the account's currency; for interest 12.5 and tax 2.5 the net is formatted from
     * 10.0. balanceAtInterest goes through numberFormatRepository with no currency.
     */
    private fun loadInterestStats(account: Account) {
        viewModelScope.launch {
            transactionRepository.getAllTransaction().collect { transactions ->
                val stats = transactions
                    .filter { it.isInterest && it.fromAccountId == account.id }
                    .map {
                        InterestStatUiModel(
                            date = it.createdOn.toCompleteDate(),
                            interestAmount = format(it.interestAmount, account),
                            taxAmount = format(it.taxAmount, account),
                            netAmount = format(it.interestAmount - it.taxAmount, account),
                            balanceAtInterest = numberFormatRepository.formatForDisplay(it.balanceAtInterest),
                        )
                    }
                _state.update { it.copy(interestStats = stats) }
            }
        }
    }

    private fun format(amount: Double, account: Account): String =
        getFormattedAmountUseCase(amount, account.currency).amountString.orEmpty()

    /**
     * The name must not be blank after trimming. A regular account needs a balance that parses as
     * a Double, and a credit account needs a limit above 0.0. A credit form with limit "0" or
     * "abc" flags only creditLimit, because balance is not checked for credit accounts.
     */
    private fun save() {
        val form = _state.value
        val name = form.name.value.trim()
        val isCredit = form.type.value == AccountType.CREDIT
        val balance = form.balance.value.toDoubleOrNull()
        val creditLimit = form.creditLimit.value.toDoubleOrNull()
        val nameError = name.isBlank()
        val balanceError = !isCredit && balance == null
        val creditLimitError = isCredit && (creditLimit == null || creditLimit <= 0.0)
        // On any error, all three flags are written, which also clears earlier errors that are now
        // false, and nothing is saved.
        if (nameError || balanceError || creditLimitError) {
            _state.update {
                it.copy(
                    name = it.name.copy(valueError = nameError),
                    balance = it.balance.copy(valueError = balanceError),
                    creditLimit = it.creditLimit.copy(valueError = creditLimitError),
                )
            }
            return
        }
        viewModelScope.launch {
            val now = Date()
            val storedIcon = StoredIcon(form.icon.value, form.color.value)
            // A credit account is stored with subtype CURRENT, whatever the form shows.
            val subtype = if (isCredit) AccountSubtype.CURRENT else form.subtype
            val existing = account
            // A new account gets a fresh UUID and both timestamps set to now. Only the number that
            // matches the type is taken from the form; the other is stored as 0.0. Each !! holds
            // because validation returned early when the needed number was null.
            val response = if (existing == null) {
                addAccountUseCase(
                    Account(
                        id = UUID.randomUUID().toString(),
                        name = name,
                        type = form.type.value,
                        storedIcon = storedIcon,
                        createdOn = now,
                        updatedOn = now,
                        amount = if (isCredit) 0.0 else balance!!,
                        creditLimit = if (isCredit) creditLimit!! else 0.0,
                        currency = form.currency,
                        subtype = subtype,
                    )
                )
            } else {
                // The update never writes amount, so the stored balance is left as it is and any
                // change is booked below as a transaction. A regular account keeps its old
                // creditLimit.
                val updated = updateAccountUseCase(
                    existing.copy(
                        name = name,
                        type = form.type.value,
                        storedIcon = storedIcon,
                        updatedOn = now,
                        creditLimit = if (isCredit) creditLimit!! else existing.creditLimit,
                        currency = form.currency,
                        subtype = subtype,
                    )
                )
                // Credit accounts never get an adjustment. For a stored balance of 100.0, typing
                // 150 gives 50.0 and typing 80 gives -20.0.
                val difference = if (isCredit) 0.0 else balance!! - existing.amount
                // The adjustment is added only after a successful update, and its result then
                // decides navigation; with no change, the update result decides.
                if (updated is Resource.Success && difference != 0.0) {
                    addBalanceAdjustment(existing, difference, now)
                } else {
                    updated
                }
            }
            if (response is Resource.Success) {
                appComposeNavigator.navigateUp()
            }
        }
    }

    /**
     * A signed BALANCE_ADJUSTMENT of the account; adding it moves the stored balance by difference.
     */
    private suspend fun addBalanceAdjustment(account: Account, difference: Double, now: Date): Resource<Boolean> {
        // The sign picks the category type: a positive difference uses INCOME and a negative one
        // uses EXPENSE. Each type therefore has its own Balance Adjustment category.
        val category = getOrCreateCategory(
            "Balance Adjustment",
            if (difference > 0) CategoryType.INCOME else CategoryType.EXPENSE,
            "#607D8B",
            "account_balance_wallet"
        )
        // amount keeps the sign of difference, so 50.0 and -20.0 are stored as given; the
        // transaction names the account in fromAccountId and has no target account.
        return transactionRepository.addTransaction(
            Transaction(
                id = UUID.randomUUID().toString(),
                notes = "",
                categoryId = category.id,
                fromAccountId = account.id,
                toAccountId = null,
                amount = Amount(difference),
                imagePath = "",
                type = TransactionType.BALANCE_ADJUSTMENT,
                createdOn = now,
                updatedOn = now,
            )
        )
    }

    /**
     * Reuses a category whose name matches ignoring case and whose type matches; otherwise adds one.
     */
    private suspend fun getOrCreateCategory(name: String, type: CategoryType, colorHex: String, iconName: String): Category {
        // When several categories share the name and type, the first one found is used.
        val existing = getAllCategoryUseCase().first().find { it.name.equals(name, ignoreCase = true) && it.type == type }
        if (existing != null) return existing
        val now = Date()
        val newCategory = Category(UUID.randomUUID().toString(), name, type, StoredIcon(iconName, colorHex), now, now)
        // The result of addCategoryUseCase is not checked; newCategory is returned either way, and
        // its id goes into the transaction.
        addCategoryUseCase(newCategory)
        return newCategory
    }

    /**
     * Returns at once in create mode. The dialog closes before the delete starts.
     */
    private fun delete() {
        val toDelete = account ?: return
        _state.update { it.copy(showDeleteDialog = false) }
        viewModelScope.launch {
            if (deleteAccountUseCase(toDelete) is Resource.Success) {
                appComposeNavigator.navigateUp()
            }
        }
    }
}
