/*
 * Describes one split participant, with an optional percentage or manual amount and a lock flag.
 */
package com.fenraro.financemanager.core.domain.usecase.loan

data class SplitMember(
    val id: String,
    val name: String,
    val percentage: Double? = null,
    val manualAmount: Double? = null,
    val isLocked: Boolean = false
)
