/*
 * Separates regular from credit accounts; each extension function tests equality with one value.
 */
package com.fenraro.financemanager.core.model

enum class AccountType {
    REGULAR,
    CREDIT
}

fun AccountType.isRegular(): Boolean {
    return this == AccountType.REGULAR
}

fun AccountType.isCredit(): Boolean {
    return this == AccountType.CREDIT
}
