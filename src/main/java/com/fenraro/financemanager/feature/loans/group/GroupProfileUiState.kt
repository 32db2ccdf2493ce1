/*
 * Holds one immutable snapshot of the group profile screen; the defaults describe a loading screen
 * with no group, loans or people yet.
 */
package com.fenraro.financemanager.feature.loans.group

import com.fenraro.financemanager.core.model.Group
import com.fenraro.financemanager.core.model.Loan
import com.fenraro.financemanager.core.model.Person

data class GroupProfileUiState(
    val isLoading: Boolean = true,
    val group: Group? = null,
    val loans: List<Loan> = emptyList(),
    val members: List<Person> = emptyList(),
    val allPersons: List<Person> = emptyList()
)
