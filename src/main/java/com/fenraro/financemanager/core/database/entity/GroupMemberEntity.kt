/*
 * Links a person to a group, with an optional share percentage or fixed amount that both default
 * to null.
 */
package com.fenraro.financemanager.core.database.entity

data class GroupMemberEntity(
    val groupId: String,
    val personId: String,
    val sharePercentage: Double? = null,
    val fixedAmount: Double? = null
)
