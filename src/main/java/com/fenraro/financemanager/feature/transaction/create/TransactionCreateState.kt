package com.fenraro.financemanager.feature.transaction.create

import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.AccountUiModel
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.model.TextFieldValue
import com.fenraro.financemanager.core.model.TransactionType
import java.util.Date

/**
 * The transaction form. [currency] is the selected one, the source side of a transfer; a transfer
 * to an account of another currency is cross-currency and also takes [destinationAmount].
 */
data class TransactionCreateState(
    val currency: Currency,
    val type: TransactionType = TransactionType.EXPENSE,
    val amount: TextFieldValue<String> = TextFieldValue(""),
    val numberPadExpression: String = "",
    val numberPadResult: String = "",
    val showNumberPad: Boolean = false,
    val accounts: List<Account> = emptyList(),
    val accountItems: List<AccountUiModel> = emptyList(),
    val fromAccount: Account? = null,
    val fromAccountError: Boolean = false,
    val toAccount: Account? = null,
    val toAccountError: Boolean = false,
    val categories: List<Category> = emptyList(),
    val category: Category? = null,
    val categoryError: Boolean = false,
    val date: Date = Date(),
    val notes: String = "",
    val isInterest: Boolean = false,
    val taxAmount: String = "",
    val isCrossCurrencyTransfer: Boolean = false,
    val selectedDestinationCurrency: Currency? = null,
    val destinationAmount: String = "",
    val transactionEditLimit: Int = 3,
    val isEditing: Boolean = false,
    val editCount: Int = 0,
    val updateNote: String? = null,
)
