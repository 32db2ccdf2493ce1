/*
 * Immutable record of one account's name, icon, amount, credit limit, sequence, timestamps and
 * currency fields, with only data-class generated behaviour.
 */
package com.fenraro.financemanager.core.database.entity

import com.fenraro.financemanager.core.model.AccountSubtype
import com.fenraro.financemanager.core.model.AccountType
import java.util.Date

/**
 * Generated equality compares every field, updatedOn included.
 */
data class AccountEntity(
    val id: String,
    val name: String,
    val type: AccountType,
    val iconBackgroundColor: String,
    val iconName: String,
    val amount: Double,
    val creditLimit: Double,
    val sequence: Int,
    val createdOn: Date,
    val updatedOn: Date,
    val currencySymbol: String,
    val currencyName: String,
    val currencyPosition: Int,
    val currencyCode: String,
    val subtype: AccountSubtype
)
