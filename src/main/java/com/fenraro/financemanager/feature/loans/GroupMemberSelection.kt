/*
 * Holds one member's selection flag, percentage and manual amount as text, plus a computed amount.
 */
package com.fenraro.financemanager.feature.loans

data class GroupMemberSelection(
    val id: String,
    val name: String,
    val isSelected: Boolean = true,
    val percentage: String = "",
    val manualAmount: String = "",
    val calculatedAmount: Double = 0.0
)
