package com.fenraro.financemanager.core.model

import com.fenraro.financemanager.core.common.utils.toCompleteDate
import java.util.Date

/**
 * [category], [fromAccount] and [toAccount] are the joined rows; the mappers leave them at their
 * empty defaults and the repository fills them in.
 */
data class Transaction(
    val id: String,
    val notes: String,
    val categoryId: String,
    val fromAccountId: String,
    val toAccountId: String?,
    val amount: Amount,
    val destinationAmount: Double? = null,
    val imagePath: String,
    val type: TransactionType,
    val createdOn: Date,
    val updatedOn: Date,
    val isInterest: Boolean = false,
    val interestAmount: Double = 0.0,
    val taxAmount: Double = 0.0,
    val balanceAtInterest: Double = 0.0,
    val companionTransactionId: String? = null,
    val editCount: Int = 0,
    val trStatus: String? = null,
    val updateNote: String? = null,
    val category: Category = Category("", "", CategoryType.EXPENSE, StoredIcon("", ""), Date(0), Date(0)),
    val fromAccount: Account = Account("", "", AccountType.REGULAR, StoredIcon("", ""), Date(0), Date(0)),
    val toAccount: Account? = null,
)

/**
 * A transaction row as the lists show it, with its amount already formatted.
 */
data class TransactionUiItem(
    val id: String,
    val category: String,
    val accountSource: String,
    val iconName: String,
    val colorCode: String,
    val amount: Amount,
    val date: String,
    val note: String,
    val type: TransactionType,
    val status: String?,
)

data class TransactionGroup(
    val date: String,
    val amountTextColor: Int,
    val transactions: List<TransactionUiItem>,
    val totalAmount: String = "",
)

fun Transaction.toTransactionUIModel(amount: Amount): TransactionUiItem {
    // A transfer shows its two accounts; other rows their category's name and icon.
    val accountSource = if (type.isTransfer() && toAccount != null) {
        "${fromAccount.name} → ${toAccount.name}"
    } else {
        fromAccount.name
    }
    return TransactionUiItem(
        id = id,
        category = category.name,
        accountSource = accountSource,
        iconName = category.storedIcon.name,
        colorCode = category.storedIcon.backgroundColor,
        amount = amount,
        date = createdOn.toCompleteDate(),
        note = notes,
        type = type,
        status = trStatus,
    )
}
