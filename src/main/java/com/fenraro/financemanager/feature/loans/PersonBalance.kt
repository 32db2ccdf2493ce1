/*
 * Holds one person's net balance with its display string and latest activity time, both defaulted
 * when not supplied.
 */
package com.fenraro.financemanager.feature.loans

import com.fenraro.financemanager.core.model.Person

data class PersonBalance(
    val person: Person,
    val netBalance: Double,
    val netBalanceStr: String = "",
    val latestActivityTime: Long = 0L
)
