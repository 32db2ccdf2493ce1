package com.fenraro.financemanager.feature.transaction.list

import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.TransactionGroup
import com.fenraro.financemanager.core.model.TransactionType

/**
 * Income minus expense; transfer, loan, balance and adjustment entries add 0.0. Income 100 and
 * expense 30 give 70.0, and an empty list gives 0.0.
 */
fun List<Transaction>.toTransactionSum(): Double {
    return sumOf {
        when(it.type){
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

fun List<TransactionGroup>.convertGroupToTransactionListItems(
    isAmountSort: Boolean
): List<TransactionListItem> {
    // Each group emits its header, then its transactions in order, then a Divider, including after
    // the last group.
    return buildList {
        this@convertGroupToTransactionListItems.forEach { group ->
            val groupHeader = TransactionListItem.HeaderItem(
                date = group.date,
                amountTextColor = group.amountTextColor,
                totalAmount = ""
            )
            add(groupHeader)
            group.transactions.forEach {
                add(TransactionListItem.TransactionItem(date = it))
            }
            add(TransactionListItem.Divider)
        }
    }
}
