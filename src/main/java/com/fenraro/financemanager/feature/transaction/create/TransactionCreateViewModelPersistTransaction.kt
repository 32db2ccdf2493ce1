/*
 * Saves the transaction from the create or edit page, where a null editingTransaction means a new
 * record. Interest rows first get the Interest category and an expense companion for the tax,
 * which is created, updated or deleted. A cross-currency transfer is then split into an expense
 * leg and an income leg and returns early. Every other save is a plain add, or an edit checked
 * against the edit limit with a change log appended to updateNote. The page closes only when the
 * last save returns Resource.Success.
 */
package com.fenraro.financemanager.feature.transaction.create

import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.model.isTransfer

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID

internal suspend fun TransactionCreateViewModel.persistTransaction(transaction: Transaction) {
        // Collects the category and companion-link changes made below; the untouched transaction
        // is still used for comparisons and for building the legs.
        var finalTransaction = transaction
        // An edit refused below (at the edit limit, or of a deleted record) or a soft delete (a
        // zero amount) leaves the tax companion as it is.
        val keepsCompanion = editingTransaction?.let {
            // Stays false for a new transaction, because the let is skipped and null is not true.
            // For example, editCount 3 with a limit of 3 makes it true, so the companion is left
            // alone.
            transaction.amount.amount == 0.0 || it.editCount >= _state.value.transactionEditLimit || it.trStatus == "DELETED"
        } == true

        // Handle Interest Tax logic
        if (transaction.isInterest) {
            // The saved row always gets the Interest income category, whatever category was picked
            // on the form.
            val interestCategory = getOrCreateCategory("Interest", com.fenraro.financemanager.core.model.CategoryType.INCOME, "#4CAF50", "savings")
            finalTransaction = finalTransaction.copy(category = interestCategory, categoryId = interestCategory.id)

            // The tax category is fetched or created even when no tax row ends up being written.
            val taxCategory = getOrCreateCategory("Tax on Interest", com.fenraro.financemanager.core.model.CategoryType.EXPENSE, "#F44336", "percent")
            val taxAmount = transaction.taxAmount

            // A zero or negative tax amount means no tax row, and any old one is removed; an edit
            // that keeps the companion does neither.
            if (taxAmount > 0 && !keepsCompanion) {
                // If taxAmount > 0, create or update the companion transaction
                val companionId = transaction.companionTransactionId ?: UUID.randomUUID().toString()
                finalTransaction = finalTransaction.copy(companionTransactionId = companionId)

                // The tax row takes from the same source account with the interest row's
                // createdOn. For example, notes "savings" become "Tax on interest: savings".
                val taxTransaction = Transaction(
                    id = companionId,
                    notes = if (transaction.notes.isBlank()) "Tax on interest" else "Tax on interest: ${transaction.notes}",
                    categoryId = taxCategory.id,
                    fromAccountId = transaction.fromAccountId,
                    toAccountId = null,
                    amount = Amount(taxAmount),
                    destinationAmount = null,
                    "",
                    type = TransactionType.EXPENSE,
                    createdOn = transaction.createdOn,
                    updatedOn = Calendar.getInstance().time,
                    isInterest = false
                )

                // Any result other than Success, such as a missing row, leads to an add under the
                // same id.
                val existingTax = findTransactionByIdUseCase(companionId)
                if (existingTax is Resource.Success) {
                    updateTransactionUseCase(taxTransaction)
                } else {
                    addTransactionUseCase(taxTransaction)
                }
            } else {
                // No tax: delete the existing companion transaction if any
                 val oldCompanionId = editingTransaction?.companionTransactionId
                 // Only an edited record that was interest and had a companion can lose one, so a
                 // new transaction deletes nothing here.
                 if (oldCompanionId != null && editingTransaction?.isInterest == true && !keepsCompanion) {
                     val companionTransRes = findTransactionByIdUseCase(oldCompanionId)
                     if (companionTransRes is Resource.Success) {
                          deleteTransactionUseCase(companionTransRes.data)
                     }
                 }
                 // Clears the link so the saved row no longer points at a tax row.
                 finalTransaction = finalTransaction.copy(companionTransactionId = null)
            }
        } else {
            // Type changed from INTEREST to something else, delete tax transaction
            val oldCompanionId = editingTransaction?.companionTransactionId
            // Same guard as the no-tax case: a refused edit or soft delete keeps the companion.
            if (oldCompanionId != null && editingTransaction?.isInterest == true && !keepsCompanion) {
                val companionTransRes = findTransactionByIdUseCase(oldCompanionId)
                if (companionTransRes is Resource.Success) {
                     deleteTransactionUseCase(companionTransRes.data)
                }
            }
        }

        // Both the state flag and a transfer type are needed; otherwise the save goes down the
        // normal path.
        if (_state.value.isCrossCurrencyTransfer && transaction.type.isTransfer()) {
            val destCurrency = _state.value.selectedDestinationCurrency
            // A matching or missing destination currency falls through and is saved as an ordinary
            // transfer.
            if (destCurrency != null && destCurrency.code != _state.value.currency.code) {
                val expenseCategory = getOrCreateCategory("Currency Transfer", com.fenraro.financemanager.core.model.CategoryType.EXPENSE, "#607D8B", "swap_horiz")
                val incomeCategory = getOrCreateCategory("Currency Transfer", com.fenraro.financemanager.core.model.CategoryType.INCOME, "#607D8B", "swap_horiz")

                val sourceAmount = transaction.amount.amount
                val destinationAmount = transaction.destinationAmount ?: 0.0

                // For example, USD 100.0 to EUR 92.0 gives "Inter currency transfer USD 100.0 to
                // EUR 92.0". Any user notes replace this text entirely.
                val baseNote = "Inter currency transfer ${_state.value.currency.code} $sourceAmount to ${destCurrency.code} $destinationAmount"
                val finalBaseNote = if (transaction.notes.isBlank()) baseNote else transaction.notes

                // The source leg keeps the transaction's id and source account but becomes an
                // expense with no target account, and its edit count is reset to 0.
                val sourceTx = transaction.copy(
                    type = TransactionType.EXPENSE,
                    amount = Amount(sourceAmount),
                    categoryId = expenseCategory.id,
                    category = expenseCategory,
                    notes = finalBaseNote,
                    companionTransactionId = null,
                    toAccountId = null,
                    editCount = 0
                )

                // When editing, the source leg overwrites the edited record by its id.
                val sourceRes = if (editingTransaction == null) addTransactionUseCase(sourceTx) else updateTransactionUseCase(sourceTx)
                if (sourceRes is Resource.Success) {
                    // The income leg gets a fresh random id on each save and is booked on the
                    // transfer's target account, or an empty account id when there is none.
                    val destTx = Transaction(
                        id = UUID.randomUUID().toString(),
                        notes = finalBaseNote,
                        categoryId = incomeCategory.id,
                        fromAccountId = transaction.toAccountId ?: "",
                        toAccountId = null,
                        amount = Amount(destinationAmount),
                        destinationAmount = null,
                        "",
                        type = TransactionType.INCOME,
                        createdOn = transaction.createdOn,
                        updatedOn = Calendar.getInstance().time,
                        category = incomeCategory,
                        isInterest = false,
                        companionTransactionId = null,
                        editCount = 0
                    )
                    if (addTransactionUseCase(destTx) is Resource.Success) closePage()
                }
                // Returns early, skipping the edit limit checks and the change log below. The page
                // closes only if both legs saved.
                return
            }
        }

        // Order matters: a zero amount soft-deletes before any limit or status check, so it still
        // applies at the limit or to a record already marked deleted.
        val response = if (editingTransaction != null) {
            if (transaction.amount.amount == 0.0) {
                // The pattern gives day, short month name, year and 12-hour time with AM/PM in the
                // device locale.
                val sdf = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())
                val dateText = sdf.format(Calendar.getInstance().time)
                val deleteNote = "Deleted: $dateText"
                val newUpdateNote = if (editingTransaction!!.updateNote.isNullOrBlank()) {
                    deleteNote
                } else {
                    "${editingTransaction!!.updateNote}\n\n$deleteNote"
                }

                // Built from editingTransaction, not the form input, so only amount, status and
                // note change, and other form edits are dropped.
                val updatedTransaction = editingTransaction!!.copy(
                    amount = Amount(0.0),
                    trStatus = "DELETED",
                    updateNote = newUpdateNote
                )
                updateTransactionUseCase(updatedTransaction)
            } else if (_state.value.transactionEditLimit == 0) {
                // A limit of 0 turns editing off entirely, whatever the record's edit count.
                Resource.Error(Exception("Change the edit count in the setting to allow edit"))
            } else if (editingTransaction!!.editCount >= _state.value.transactionEditLimit) {
                Resource.Error(Exception("Update the edit count in the setting to allow more edits"))
            } else if (editingTransaction!!.trStatus == "DELETED") {
                Resource.Error(Exception("Deleted transactions cannot be modified."))
            } else {
                val changes = mutableListOf<String>()
                // For example, EXPENSE becomes "Expense". An amount change is labelled with the
                // old type.
                val oldTypeText = editingTransaction!!.type.name.lowercase().replaceFirstChar { it.uppercase() }

                if (editingTransaction!!.amount.amount != transaction.amount.amount) {
                    changes.add("$oldTypeText: ${editingTransaction!!.amount.amount} to ${transaction.amount.amount}")
                }
                if (editingTransaction!!.type != transaction.type) {
                    val oldText = editingTransaction!!.type.name.lowercase().replaceFirstChar { it.uppercase() }
                    val newText = transaction.type.name.lowercase().replaceFirstChar { it.uppercase() }
                    changes.add("Type: $oldText to $newText")
                }
                // This compares finalTransaction, so the Interest category forced above counts as
                // a category change.
                if (editingTransaction!!.categoryId != finalTransaction.categoryId) {
                    changes.add("Category: ${editingTransaction!!.category.name} to ${finalTransaction.category.name}")
                }
                if (editingTransaction!!.fromAccountId != transaction.fromAccountId) {
                    changes.add("Account: ${editingTransaction!!.fromAccount.name} to ${transaction.fromAccount.name}")
                }
                if (editingTransaction!!.toAccountId != transaction.toAccountId) {
                    changes.add("To Account: ${editingTransaction!!.toAccount?.name ?: "None"} to ${transaction.toAccount?.name ?: "None"}")
                }

                // Each new log entry is added after the existing notes, separated by a blank line.
                var newUpdateNote = editingTransaction!!.updateNote ?: ""
                if (changes.isNotEmpty()) {
                    val sdf = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())
                    val dateText = sdf.format(Calendar.getInstance().time)
                    val changeText = changes.joinToString("\n")
                    // For example, "Edited: <time>\nType: Expense to Income".
                    val newLog = "Edited: $dateText\n$changeText"
                    newUpdateNote = if (editingTransaction!!.updateNote.isNullOrBlank()) {
                        newLog
                    } else {
                        "${editingTransaction!!.updateNote}\n\n$newLog"
                    }
                }

                // Keeps the original id and createdOn. When no tracked field changed, status, note
                // and edit count stay as they were, so the save uses up no edit even if untracked
                // fields such as notes differ.
                val updatedTransaction = finalTransaction.copy(
                    id = editingTransaction!!.id,
                    createdOn = editingTransaction!!.createdOn,
                    trStatus = if (changes.isNotEmpty()) "EDITED" else editingTransaction!!.trStatus,
                    updateNote = if (changes.isNotEmpty()) newUpdateNote else editingTransaction!!.updateNote ?: "",
                    editCount = if (changes.isNotEmpty()) editingTransaction!!.editCount + 1 else editingTransaction!!.editCount
                )
                updateTransactionUseCase(updatedTransaction)
            }
        } else {
            // A new transaction is added as finalTransaction, carrying any interest category and
            // companion id set above.
            addTransactionUseCase(finalTransaction)
        }
        // A refused edit returns Resource.Error, which leaves the page open.
        if (response is Resource.Success) {
            closePage()
        }
    }
