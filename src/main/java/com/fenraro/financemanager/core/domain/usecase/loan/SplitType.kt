/*
 * Lists the three split modes: equal, percentage, or manual.
 */
package com.fenraro.financemanager.core.domain.usecase.loan

enum class SplitType {
    EQUAL, PERCENTAGE, MANUAL
}
