/*
 * Holds one person's balance as a raw number and a display string.
 */
package com.fenraro.financemanager.feature.dashboard

data class DashboardPersonBalance(
    val personId: String,
    val personName: String,
    val amountStr: String,
    val amount: Double
)
