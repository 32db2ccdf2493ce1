/*
 * Lists every user intent on the transaction form as a value that
 * TransactionCreateViewModel.processAction handles in one when, so a new subclass needs a branch
 * there. Data classes carry the new value for one field, and data objects are plain signals.
 * Amounts for tax and destination travel as raw text and are parsed only on Save.
 */
package com.fenraro.financemanager.feature.transaction.create

import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.TransactionType
import java.util.Date

sealed class TransactionCreateAction {
    data class SelectType(val type: TransactionType) : TransactionCreateAction()
    /**
     * ShowNumberPad seeds the pad with the current amount, ChangeExpression re-evaluates it,
     * ApplyNumberPad writes the result into the amount, and DismissNumberPad closes the pad
     * without touching the amount.
     */
    data object ShowNumberPad : TransactionCreateAction()
    data object DismissNumberPad : TransactionCreateAction()
    data class ChangeExpression(val expression: String) : TransactionCreateAction()
    data object ApplyNumberPad : TransactionCreateAction()
    data class SelectFromAccount(val account: Account) : TransactionCreateAction()
    data class SelectToAccount(val account: Account) : TransactionCreateAction()
    data class SelectCategory(val category: Category) : TransactionCreateAction()
    /**
     * Sent by both the date picker and the time picker, and it replaces the whole Date.
     */
    data class SelectDate(val date: Date) : TransactionCreateAction()
    data class ChangeNotes(val notes: String) : TransactionCreateAction()
    data class ChangeInterest(val isInterest: Boolean) : TransactionCreateAction()
    data class ChangeTaxAmount(val taxAmount: String) : TransactionCreateAction()
    data class ChangeDestinationAmount(val destinationAmount: String) : TransactionCreateAction()
    data object Save : TransactionCreateAction()
    data object ClosePage : TransactionCreateAction()
}
