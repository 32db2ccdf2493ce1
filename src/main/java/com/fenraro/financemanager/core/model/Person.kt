/*
 * Contact record; email and both phones may be null, and sequence defaults to Int.MAX_VALUE.
 */
package com.fenraro.financemanager.core.model

data class Person(
    val id: String,
    val name: String,
    val email: String?,
    val secondPhone: String?,
    val phone: String?,
    val company: String,
    val description: String,
    val sequence: Int = Int.MAX_VALUE
)
