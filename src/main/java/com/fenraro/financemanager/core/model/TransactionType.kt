package com.fenraro.financemanager.core.model

/**
 * Stored by ordinal: append new entries at the end.
 */
enum class TransactionType {
    INCOME,
    EXPENSE,
    TRANSFER,
    LOAN,
    INITIAL_BALANCE,
    BALANCE_ADJUSTMENT,
    TRANSACTION_ADJUSTMENT,
}

fun TransactionType.isTransfer() = this == TransactionType.TRANSFER
