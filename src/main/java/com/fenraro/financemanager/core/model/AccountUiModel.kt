/*
 * Turns a domain Account into a display model, copying its identity, icon, type and subtype, while
 * the caller supplies the formatted amount and any available credit.
 */
package com.fenraro.financemanager.core.model

import com.fenraro.financemanager.core.common.utils.getAmountTextColor

/**
 * The text color is picked from the account's stored numeric amount, not from the Amount passed
 * in, so the two can differ.
 */
fun Account.toAccountUiModel(
    amount: Amount,
    availableCreditLimit: Amount? = null,
): AccountUiModel {
    return AccountUiModel(
        id = this.id,
        name = this.name,
        storedIcon = this.storedIcon,
        amount = amount,
        amountTextColor = getAmountTextColor(this.amount),
        type = this.type,
        availableCreditLimit = availableCreditLimit,
        subtype = this.subtype
    )
}

data class AccountUiModel(
    val id: String,
    val name: String,
    val storedIcon: StoredIcon,
    val amount: Amount,
    val amountTextColor: Int,
    val type: AccountType,
    val availableCreditLimit: Amount? = null,
    val subtype: AccountSubtype,
)
