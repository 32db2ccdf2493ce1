/*
 * Holds what the person profile screen shows; it starts empty and loading until real data is
 * copied in.
 */
package com.fenraro.financemanager.feature.loans.person

import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.Currency
import com.fenraro.financemanager.core.model.Loan
import com.fenraro.financemanager.core.model.Person

data class PersonProfileUiState(
    val person: Person? = null,
    val loans: List<Loan> = emptyList(),
    val accounts: List<Account> = emptyList(),
    val currency: Currency? = null,
    val netBalance: Double = 0.0,
    val isLoading: Boolean = true
)
