/*
 * Three interest kinds; Loan defaults to NONE, with interestValue 0.0.
 */
package com.fenraro.financemanager.core.model

enum class InterestType {
    NONE, FLAT, PERCENTAGE
}
