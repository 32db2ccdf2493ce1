/*
 * Distinguishes current from savings accounts; an account defaults to current.
 */
package com.fenraro.financemanager.core.model

enum class AccountSubtype {
    CURRENT,
    SAVINGS
}
