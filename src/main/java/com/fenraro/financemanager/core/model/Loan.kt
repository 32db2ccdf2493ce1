/*
 * Immutable loan record; the later fields have defaults, so only the first nine values must be
 * given.
 */
package com.fenraro.financemanager.core.model

import java.util.Date

/**
 * startDate defaults to this loan's own creationDate; sequence defaults to Int.MAX_VALUE.
 */
data class Loan(
    val id: String,
    val type: LoanType,
    val amount: Amount,
    val status: LoanStatus,
    val creationDate: Date,
    val deadline: Date?,
    val interestAmount: Double,
    val personId: String?,
    val groupId: String?,
    val sequence: Int = Int.MAX_VALUE,
    val accountId: String = "",
    val startDate: Date = creationDate,
    val interestType: InterestType = InterestType.NONE,
    val interestValue: Double = 0.0,
    val interestPeriod: InterestPeriod = InterestPeriod.ONCE,
    val notes: String = ""
)
