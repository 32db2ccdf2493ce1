/*
 * Holds one stored transaction as a data record: amounts, category and account ids, image path,
 * timestamps, plus interest, tax, edit and status fields.
 */
package com.fenraro.financemanager.core.database.entity

import com.fenraro.financemanager.core.model.TransactionType
import java.util.Date

/**
 * Only id and notes are read-only; every other field can be reassigned in place.
 */
data class TransactionEntity(
    val id: String,
    val notes: String,
    var categoryId: String,
    var fromAccountId: String,
    var type: TransactionType,
    var amount: Double,
    var destinationAmount: Double? = null,
    var imagePath: String,
    var createdOn: Date,
    var updatedOn: Date,
    var toAccountId: String?,
    var isInterest: Boolean = false,
    var interestAmount: Double = 0.0,
    var taxAmount: Double = 0.0,
    var balanceAtInterest: Double = 0.0,
    var companionTransactionId: String? = null,
    var editCount: Int = 0,
    var trStatus: String? = null,
    var updateNote: String? = null
)
