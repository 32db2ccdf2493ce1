/*
 * Converts transactions between the domain model and the database row. Only the amount changes
 * shape: the domain wraps it in Amount, while the entity keeps only amount.amount. On read, the
 * Amount is rebuilt from that number alone, because the entity has no currency field. All other
 * fields are copied unchanged, including the companion transaction link, edit count, status and
 * update note.
 */
package com.fenraro.financemanager.core.data.mappers

import com.fenraro.financemanager.core.database.entity.TransactionEntity
import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.Transaction

/**
 * Maps this [Transaction] domain model to a [TransactionEntity] for database storage.
 * 
 * @return The [TransactionEntity] representation.
 */
fun Transaction.toEntityModel(): TransactionEntity {
    // Only the numeric value of amount is stored, so any currency held inside the Amount is lost.
    // destinationAmount is copied as a plain value, with no wrapping.
    return TransactionEntity(
        id = id,
        notes = notes,
        categoryId = categoryId,
        fromAccountId = fromAccountId,
        toAccountId = toAccountId,
        type = type,
        amount = amount.amount,
        destinationAmount = destinationAmount,
        imagePath = imagePath,
        createdOn = createdOn,
        updatedOn = updatedOn,
        isInterest = isInterest,
        interestAmount = interestAmount,
        taxAmount = taxAmount,
        balanceAtInterest = balanceAtInterest,
        companionTransactionId = companionTransactionId,
        editCount = editCount,
        trStatus = trStatus,
        updateNote = updateNote
    )
}

/**
 * Maps this [TransactionEntity] database model to a [Transaction] domain model.
 * 
 * @return The [Transaction] domain representation.
 */
fun TransactionEntity.toDomainModel(): Transaction {
    return Transaction(
        id = id,
        notes = notes,
        categoryId = categoryId,
        fromAccountId = fromAccountId,
        toAccountId = toAccountId,
        amount = Amount(amount.toDouble()),
        destinationAmount = destinationAmount,
        imagePath = imagePath,
        type = type,
        createdOn = createdOn,
        updatedOn = updatedOn,
        isInterest = isInterest,
        interestAmount = interestAmount,
        taxAmount = taxAmount,
        balanceAtInterest = balanceAtInterest,
        companionTransactionId = companionTransactionId,
        editCount = editCount,
        trStatus = trStatus,
        updateNote = updateNote
    )
}
