/*
 * Pairs a transaction with its category and both accounts, each possibly null.
 */
package com.fenraro.financemanager.core.database.entity

data class TransactionRelation(
    val transactionEntity: TransactionEntity,

    val categoryEntity: CategoryEntity?,

    val fromAccountEntity: AccountEntity?,

    val toAccountEntity: AccountEntity?
)
