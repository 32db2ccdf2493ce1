/*
 * Five interest periods; declaration order sets each ordinal, ONCE being 0.
 */
package com.fenraro.financemanager.core.model

enum class InterestPeriod {
    ONCE, DAILY, WEEKLY, MONTHLY, ANNUALLY
}
