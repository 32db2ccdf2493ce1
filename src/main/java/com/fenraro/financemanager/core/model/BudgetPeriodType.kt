/*
 * Lists the period lengths a budget can take; Budget defaults to MONTHLY.
 */
package com.fenraro.financemanager.core.model

enum class BudgetPeriodType {
    DAILY,
    WEEKLY,
    MONTHLY,
    YEARLY
}
