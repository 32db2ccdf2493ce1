/*
 * Holds a group record. A group given no sequence gets Int.MAX_VALUE, so it comes last in any
 * ascending sort by sequence.
 */
package com.fenraro.financemanager.core.database.entity

data class GroupEntity(
    val id: String,
    val name: String,
    val description: String,
    val sequence: Int = Int.MAX_VALUE
)
