/*
 * Links a loan to a transaction by their ids, with a string type for the link.
 */
package com.fenraro.financemanager.core.database.entity

data class LoanTransactionEntity(
    val loanId: String,
    val transactionId: String,
    val type: String
)
