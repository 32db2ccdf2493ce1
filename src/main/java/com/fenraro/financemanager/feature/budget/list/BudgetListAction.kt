/*
 * Sealed set of budget list actions: open budget creation, close the page, or edit one budget by
 * its id.
 */
package com.fenraro.financemanager.feature.budget.list

sealed class BudgetListAction {
    data object OpenBudgetCreate: BudgetListAction()
    data object ClosePage: BudgetListAction()
    data class EditBudget(val budgetId: String): BudgetListAction()
}
