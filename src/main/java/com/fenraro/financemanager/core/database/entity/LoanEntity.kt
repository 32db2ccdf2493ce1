/*
 * Holds one loan as an immutable record, storing its type, status and interest settings as strings
 * and its dates as java.util.Date.
 */
package com.fenraro.financemanager.core.database.entity

import java.util.Date

/**
 * Both personId and groupId are nullable, and sequence defaults to Int.MAX_VALUE when none is
 * given.
 */
data class LoanEntity(
    val id: String,
    val type: String,
    val amount: Double,
    val currencyCode: String,
    val status: String,
    val creationDate: Date,
    val deadline: Date?,
    val interestAmount: Double,
    val personId: String?,
    val groupId: String?,
    val sequence: Int = Int.MAX_VALUE,
    val accountId: String,
    val startDate: Date,
    val interestType: String,
    val interestValue: Double,
    val interestPeriod: String,
    val notes: String? = null
)
