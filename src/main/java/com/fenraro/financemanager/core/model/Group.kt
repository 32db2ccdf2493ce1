/*
 * A named, described group with members; sequence defaults to Int.MAX_VALUE and members to empty.
 */
package com.fenraro.financemanager.core.model

data class Group(
    val id: String,
    val name: String,
    val description: String,
    val sequence: Int = Int.MAX_VALUE,
    val members: List<GroupMember> = emptyList(),
)
