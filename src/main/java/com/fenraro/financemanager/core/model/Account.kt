package com.fenraro.financemanager.core.model

import java.util.Date

/**
 * sequence defaults to Int.MAX_VALUE, the largest Int. Available credit is creditLimit plus
 * amount: a 500.0 limit with amount -120.0 leaves 380.0.
 */
data class Account(
    val id: String,
    val name: String,
    val type: AccountType,
    val storedIcon: StoredIcon,
    val createdOn: Date,
    val updatedOn: Date,
    val sequence: Int = Int.MAX_VALUE,
    val amount: Double = 0.0,
    val creditLimit: Double = 0.0,
    val currency: Currency = Currency("$", "US Dollars", position = CurrencyPosition.SUFFIX, code = "USD"),
    val subtype: AccountSubtype = AccountSubtype.CURRENT
)

/**
 * Returns the available credit of an account.
 *
 * @return The sum of [Account.creditLimit] and [Account.amount].
 */
fun Account.getAvailableCreditLimit() = creditLimit + amount
