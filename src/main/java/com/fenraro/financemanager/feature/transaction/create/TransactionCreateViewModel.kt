/*
 * Owns the transaction form's state in one MutableStateFlow, and every change is a copy made
 * inside update. At init, two coroutines run: one keeps the currency, accounts, categories and
 * edit limit current for the view model's life, and the other runs once to load either the edited
 * transaction or the defaults for a new one. processAction is the only entry from the UI, and save
 * validates a snapshot of the state before building the Transaction. withTransferCurrency is
 * re-run after every change to the type, the destination account or the currency, so the
 * cross-currency flag and destination currency always match them.
 */
package com.fenraro.financemanager.feature.transaction.create

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenraro.financemanager.core.domain.usecase.account.GetAllAccountsUseCase
import com.fenraro.financemanager.core.domain.usecase.category.AddCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.category.GetAllCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetDefaultCurrencyUseCase
import com.fenraro.financemanager.core.domain.usecase.settings.currency.GetFormattedAmountUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.AddTransactionUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.DeleteTransactionUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.FindTransactionByIdUseCase
import com.fenraro.financemanager.core.domain.usecase.transaction.UpdateTransactionUseCase
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.StoredIcon
import com.fenraro.financemanager.core.model.TextFieldValue
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.model.isTransfer
import com.fenraro.financemanager.core.navigation.AppComposeNavigator
import com.fenraro.financemanager.core.repository.SettingsRepository
import com.fenraro.financemanager.core.settings.domain.repository.NumberFormatRepository
import com.fenraro.financemanager.feature.account.list.toAccountUiModel
import com.fenraro.financemanager.feature.transaction.numberpad.evaluateExpression
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.util.Date
import java.util.UUID

/**
 * Backs the route TransactionCreate(id, mode): a null id records a new transaction of the mode's
 * type (an expense without one), an id edits that one. Save builds the transaction from the form and hands it to [persistTransaction].
 */
class TransactionCreateViewModel(
    savedStateHandle: SavedStateHandle,
    getDefaultCurrencyUseCase: GetDefaultCurrencyUseCase,
    getCurrencyUseCase: GetCurrencyUseCase,
    getAllAccountsUseCase: GetAllAccountsUseCase,
    getFormattedAmountUseCase: GetFormattedAmountUseCase,
    private val getAllCategoryUseCase: GetAllCategoryUseCase,
    private val addCategoryUseCase: AddCategoryUseCase,
    internal val addTransactionUseCase: AddTransactionUseCase,
    internal val updateTransactionUseCase: UpdateTransactionUseCase,
    internal val deleteTransactionUseCase: DeleteTransactionUseCase,
    internal val findTransactionByIdUseCase: FindTransactionByIdUseCase,
    private val settingsRepository: SettingsRepository,
    private val numberFormatRepository: NumberFormatRepository,
    private val appComposeNavigator: AppComposeNavigator,
) : ViewModel() {

    /**
     * Navigation argument; null means a new transaction.
     */
    private val transactionId: String? = savedStateHandle["id"]

    /**
     * Set only by load; save keeps the edited transaction's id, image path, companion id, edit
     * count, status and note from it, and accepts a zero amount only while it is set.
     */
    internal var editingTransaction: Transaction? = null

    /**
     * The mode argument must equal an enum name exactly: "INCOME" gives INCOME, while "income" or
     * a missing argument gives EXPENSE. The currency is the default one until the currency flow
     * emits.
     */
    internal val _state = MutableStateFlow(
        TransactionCreateState(
            currency = getDefaultCurrencyUseCase(),
            type = TransactionType.entries.find { it.name == savedStateHandle.get<String>("mode") } ?: TransactionType.EXPENSE,
        )
    )
    val state: StateFlow<TransactionCreateState> = _state.asStateFlow()

    init {
        // combine emits once all four flows have emitted and again whenever any of them changes;
        // each emission overwrites only these fields, and the empty collect keeps it running until
        // viewModelScope is cancelled.
        viewModelScope.launch {
            combine(
                getCurrencyUseCase(),
                getAllAccountsUseCase(),
                getAllCategoryUseCase(),
                settingsRepository.getTransactionEditLimit(),
            ) { currency, accounts, categories, editLimit ->
                _state.update {
                    it.copy(
                        currency = currency,
                        accounts = accounts,
                        accountItems = accounts.map { account -> account.toAccountUiModel(getFormattedAmountUseCase) },
                        categories = categories,
                        transactionEditLimit = editLimit,
                    ).withTransferCurrency()
                }
            }.collect {}
        }
        // Runs alongside the first coroutine, so either one can update the state first.
        viewModelScope.launch {
            if (transactionId != null) {
                val found = findTransactionByIdUseCase(transactionId)
                // Any result other than Success leaves the initial form as it is, without the
                // new-transaction defaults.
                if (found is Resource.Success) load(found.data)
            } else {
                // Takes a single snapshot of the accounts rather than following them.
                val accounts = getAllAccountsUseCase().first()
                val defaultAccountId = settingsRepository.getDefaultAccount().first()
                // Uses the type already derived from the mode argument.
                val category = defaultCategory(_state.value.type)
                // The elvis operators keep any account or category the user picked before these
                // defaults arrived.
                _state.update { state ->
                    state.copy(
                        fromAccount = state.fromAccount ?: accounts.find { it.id == defaultAccountId },
                        category = state.category ?: category,
                    )
                }
            }
        }
    }

    /**
     * Fills the form from a stored transaction. The category is restored only when categoryId is
     * non-empty, since save stores an empty id for interest and cross-currency entries. A tax of 0
     * or less shows as an empty field, and amounts are shown in plain form, such as 100.0 as
     * "100".
     */
    private fun load(transaction: Transaction) {
        editingTransaction = transaction
        _state.update {
            it.copy(
                type = transaction.type,
                amount = TextFieldValue(transaction.amount.amount.toPlainText()),
                fromAccount = transaction.fromAccount,
                toAccount = transaction.toAccount,
                category = transaction.category.takeIf { transaction.categoryId.isNotEmpty() },
                date = transaction.createdOn,
                notes = transaction.notes,
                isInterest = transaction.isInterest,
                taxAmount = if (transaction.taxAmount > 0) transaction.taxAmount.toPlainText() else "",
                destinationAmount = transaction.destinationAmount?.toPlainText().orEmpty(),
                isEditing = true,
                editCount = transaction.editCount,
                updateNote = transaction.updateNote,
            ).withTransferCurrency()
        }
    }

    /**
     * Every branch updates state synchronously, except SelectType and Save, which also launch
     * coroutines.
     */
    fun processAction(action: TransactionCreateAction) {
        when (action) {
            is TransactionCreateAction.SelectType -> viewModelScope.launch {
                // Replaces any chosen category with the new type's default, or with null when
                // there is none, and turns interest off.
                val category = defaultCategory(action.type)
                _state.update {
                    it.copy(type = action.type, category = category, categoryError = false, isInterest = false)
                        .withTransferCurrency()
                }
            }
            TransactionCreateAction.ShowNumberPad -> _state.update {
                // Seeds the pad with the current amount text, so reopening it continues from the
                // last value.
                it.copy(showNumberPad = true).withExpression(it.amount.value)
            }
            TransactionCreateAction.DismissNumberPad -> _state.update { it.copy(showNumberPad = false) }
            is TransactionCreateAction.ChangeExpression -> _state.update { it.withExpression(action.expression) }
            TransactionCreateAction.ApplyNumberPad -> _state.update {
                // An expression that does not evaluate leaves the amount blank, and Save then
                // reports it as missing.
                it.copy(
                    amount = TextFieldValue(evaluateExpression(it.numberPadExpression)?.toPlainText().orEmpty()),
                    showNumberPad = false,
                )
            }
            is TransactionCreateAction.SelectFromAccount -> _state.update {
                // The comparison in withTransferCurrency is against state.currency, not the source
                // account's currency, so only the destination decides the flag.
                it.copy(fromAccount = action.account, fromAccountError = false).withTransferCurrency()
            }
            is TransactionCreateAction.SelectToAccount -> _state.update {
                it.copy(toAccount = action.account, toAccountError = false).withTransferCurrency()
            }
            is TransactionCreateAction.SelectCategory -> _state.update { it.copy(category = action.category, categoryError = false) }
            is TransactionCreateAction.SelectDate -> _state.update { it.copy(date = action.date) }
            is TransactionCreateAction.ChangeNotes -> _state.update { it.copy(notes = action.notes) }
            is TransactionCreateAction.ChangeInterest -> _state.update { it.copy(isInterest = action.isInterest) }
            is TransactionCreateAction.ChangeTaxAmount -> _state.update { it.copy(taxAmount = action.taxAmount) }
            is TransactionCreateAction.ChangeDestinationAmount -> _state.update { it.copy(destinationAmount = action.destinationAmount) }
            TransactionCreateAction.Save -> save()
            TransactionCreateAction.ClosePage -> closePage()
        }
    }

    /**
     * Checks the form, then saves. A new transaction needs an amount above zero; an edited one
     * may take zero, which deletes it.
     */
    private fun save() {
        // Validation reads this snapshot; the update below changes only the error flags.
        val state = _state.value
        val amount = state.amount.value.toDoubleOrNull()
        // Blank or non-numeric text parses to null and is an error. Examples: "-3" is always
        // rejected; "0" is rejected for a new transaction but accepted while editing.
        val amountError = amount == null || amount < 0.0 || (amount == 0.0 && editingTransaction == null)
        val isTransfer = state.type.isTransfer()
        // With no source chosen, any destination passes this check, but the missing source still
        // blocks the save.
        val toAccountError = isTransfer && (state.toAccount == null || state.toAccount.id == state.fromAccount?.id)
        val categoryError = !state.isInterest && !state.isCrossCurrencyTransfer && state.category == null
        // All flags are written together, so fields that now pass also lose any earlier error.
        _state.update {
            it.copy(
                amount = it.amount.copy(valueError = amountError),
                fromAccountError = it.fromAccount == null,
                toAccountError = toAccountError,
                categoryError = categoryError,
            )
        }
        val fromAccount = state.fromAccount
        if (amountError || fromAccount == null || toAccountError || categoryError) return

        val editing = editingTransaction
        val category = state.category
        // The id is kept when editing or is a new UUID otherwise. The category id is empty without
        // a category, and the destination amount is set only for a cross-currency transfer. For
        // interest, the interest amount equals the amount and the balance is the source account's
        // current amount. The edit count is carried over unchanged.
        val transaction = Transaction(
            id = editing?.id ?: UUID.randomUUID().toString(),
            notes = state.notes,
            categoryId = category?.id.orEmpty(),
            fromAccountId = fromAccount.id,
            toAccountId = if (isTransfer) state.toAccount?.id else null,
            amount = Amount(amount!!),
            destinationAmount = if (isTransfer && state.isCrossCurrencyTransfer) state.destinationAmount.toDoubleOrNull() else null,
            imagePath = editing?.imagePath.orEmpty(),
            type = state.type,
            createdOn = state.date,
            updatedOn = Date(),
            isInterest = state.isInterest,
            interestAmount = if (state.isInterest) amount else 0.0,
            taxAmount = if (state.isInterest) state.taxAmount.toDoubleOrNull() ?: 0.0 else 0.0,
            balanceAtInterest = if (state.isInterest) fromAccount.amount else 0.0,
            companionTransactionId = editing?.companionTransactionId,
            editCount = editing?.editCount ?: 0,
            trStatus = editing?.trStatus,
            updateNote = editing?.updateNote,
            fromAccount = fromAccount,
            toAccount = if (isTransfer) state.toAccount else null,
        )
        // The picked category object is attached as well as its id before the transaction is
        // persisted in a coroutine.
        viewModelScope.launch { persistTransaction(category?.let { transaction.copy(category = it) } ?: transaction) }
    }

    /**
     * Reuses a category whose name matches ignoring case and whose type matches; otherwise adds
     * one.
     */
    internal suspend fun getOrCreateCategory(name: String, type: CategoryType, colorHex: String, iconName: String): Category {
        // Reads one snapshot of the categories; when several match, the first is reused.
        val existing = getAllCategoryUseCase().first().find { it.name.equals(name, ignoreCase = true) && it.type == type }
        if (existing != null) return existing
        val now = Date()
        // The new category gets the same time for both of its dates.
        val newCategory = Category(UUID.randomUUID().toString(), name, type, StoredIcon(iconName, colorHex), now, now)
        addCategoryUseCase(newCategory)
        return newCategory
    }

    internal fun closePage() {
        // Leaves without saving; unsaved form input is dropped.
        appComposeNavigator.navigateUp()
    }

    /**
     * The saved default category of the type's kind, if any; a transfer takes an expense one.
     */
    private suspend fun defaultCategory(type: TransactionType): Category? {
        // Income reads the income default, while expense and transfer read the expense default; no
        // saved id means no default.
        val categoryId = when (type) {
            TransactionType.INCOME -> settingsRepository.getDefaultIncomeCategory().first()
            else -> settingsRepository.getDefaultExpenseCategory().first()
        } ?: return null
        // Returns null when the saved id no longer matches any category.
        return getAllCategoryUseCase().first().find { it.id == categoryId }
    }

    /**
     * The result is formatted for display, and it is empty when the expression does not evaluate.
     */
    private fun TransactionCreateState.withExpression(expression: String) = copy(
        numberPadExpression = expression,
        numberPadResult = evaluateExpression(expression)?.let(numberFormatRepository::formatForDisplay).orEmpty(),
    )
}

/**
 * A transfer to an account of another currency than the selected one is cross-currency.
 */
private fun TransactionCreateState.withTransferCurrency(): TransactionCreateState {
    // Example: with the selected currency EUR and a USD destination, a transfer gets flag true and
    // destination currency USD; with the same accounts, any other type, or a EUR destination, gets
    // flag false and null.
    val destination = toAccount?.currency?.takeIf { type.isTransfer() && it.code != currency.code }
    return copy(isCrossCurrencyTransfer = destination != null, selectedDestinationCurrency = destination)
}

/** 12.5 as "12.5", 100.0 as "100". */
private fun Double.toPlainText(): String = BigDecimal.valueOf(this).stripTrailingZeros().toPlainString()
