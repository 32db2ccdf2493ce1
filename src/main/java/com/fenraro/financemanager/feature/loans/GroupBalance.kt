/*
 * Holds a group with its net balance, optional display text and latest activity time.
 */
package com.fenraro.financemanager.feature.loans

import com.fenraro.financemanager.core.model.Group

data class GroupBalance(
    val group: Group,
    val netBalance: Double,
    val netBalanceStr: String = "",
    val latestActivityTime: Long = 0L
)
