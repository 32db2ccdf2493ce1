/*
 * Holds one immutable snapshot of the add-or-edit loan form: raw typed text, chosen ids, split and
 * interest choices, dates, lookup lists for pickers, and flags for saving, editing and settling.
 * As a data class, each change yields a new copy with the other fields kept.
 */
package com.fenraro.financemanager.feature.loans

import com.fenraro.financemanager.core.domain.usecase.loan.SplitType
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.Group
import com.fenraro.financemanager.core.model.InterestPeriod
import com.fenraro.financemanager.core.model.InterestType
import com.fenraro.financemanager.core.model.LoanType
import com.fenraro.financemanager.core.model.Person
import java.util.Date

/**
 * Defaults describe a blank new loan: lent, no interest, nothing selected, not in edit mode.
 * Amount and interest value stay as raw text, not parsed numbers. The startDate default is taken
 * when an instance is built without one, so copy() keeps the earlier date.
 */
data class AddLoanUiState(
    val amount: String = "",
    val notes: String = "",
    val interestType: InterestType = InterestType.NONE,
    val interestValue: String = "",
    val interestPeriod: InterestPeriod = InterestPeriod.ONCE,
    val type: LoanType = LoanType.LENT,
    val selectedAccountId: String? = null,
    val selectedPersonId: String? = null,
    val selectedGroupId: String? = null,
    val isGroupSelected: Boolean = false,
    val groupMembers: List<GroupMemberSelection> = emptyList(),
    val splitType: SplitType = SplitType.EQUAL,
    val categoryIdForMe: String? = null,
    val startDate: Date = Date(),
    val deadlineDate: Date? = null,
    val accounts: List<Account> = emptyList(),
    val persons: List<Person> = emptyList(),
    val groups: List<Group> = emptyList(),
    val categories: List<Category> = emptyList(),
    val isSaved: Boolean = false,
    // Edit tracking
    val isEditMode: Boolean = false,
    val isFormEdited: Boolean = false,
    val showSettleDialog: Boolean = false,
    val personNetBalance: Double = 0.0,
    val editCount: Int = 0,
    val transactionEditLimit: Int = 1,
    val trStatus: String? = null,
    val updateNote: String? = null
)
