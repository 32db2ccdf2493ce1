/*
 * Holds one person's contact details: email and both phones are optional, company and description
 * are required, and sequence defaults to Int.MAX_VALUE.
 */
package com.fenraro.financemanager.core.database.entity

data class PersonEntity(
    val id: String,
    val name: String,
    val email: String? = null,
    val secondPhone: String? = null,
    val phone: String? = null,
    val company: String,
    val description: String,
    val sequence: Int = Int.MAX_VALUE
)
