/*
 * Lists the events the budget form can send: saving, closing, opening or dismissing a dialog, and
 * choosing a month, accounts or categories.
 */
package com.fenraro.financemanager.feature.budget.create

import com.fenraro.financemanager.core.model.AccountUiModel
import com.fenraro.financemanager.core.model.Category

sealed class BudgetCreateAction {
    data object Save : BudgetCreateAction()
    data object ClosePage : BudgetCreateAction()
    /**
     * Carries which BudgetCreateDialog to open.
     */
    data class OpenDialog(val dialog: BudgetCreateDialog) : BudgetCreateAction()
    data object DismissDialog : BudgetCreateAction()
    /** A full month name and its year, as MonthPicker hands them over. */
    data class SelectMonth(val month: String, val year: Int) : BudgetCreateAction()
    data class SelectAccounts(val accounts: List<AccountUiModel>) : BudgetCreateAction()
    data class SelectCategories(val categories: List<Category>) : BudgetCreateAction()
}
