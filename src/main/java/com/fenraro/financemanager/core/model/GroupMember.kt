/*
 * Pairs a group id with a person id; the other fields default to null.
 */
package com.fenraro.financemanager.core.model

data class GroupMember(
    val groupId: String,
    val personId: String,
    val person: Person? = null,
    val sharePercentage: Double? = null,
    val fixedAmount: Double? = null
)
