/*
 * Saves the add or edit loan form as loans and their linked LOAN transactions, then marks the
 * screen saved and navigates back. It reads a form snapshot passed in at construction, along with
 * the amount and interest value already converted to numbers. All reads and writes go through the
 * view model's use cases and loan repository. One path handles a new single loan or an edit of an
 * existing loan, while a group path splits the entry across the selected members. Transactions are
 * tied to loans through insertLoanTransaction. The sign of a transaction's amount records the
 * direction: negative for money lent, positive for money borrowed.
 */
package com.fenraro.financemanager.feature.loans

import com.fenraro.financemanager.core.model.Amount
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.Loan
import com.fenraro.financemanager.core.model.LoanStatus
import com.fenraro.financemanager.core.model.LoanType
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.Transaction
import com.fenraro.financemanager.core.model.TransactionType

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.flow.firstOrNull

/**
 * Each instance carries one form snapshot, and invoking it saves that snapshot; no parsing or
 * validation of the amount or interest happens here.
 */
class SaveLoanAction(
    private val currentState: AddLoanUiState,
    private val viewModel: AddLoanViewModel,
    private val amountValue: Double,
    private val interestVal: Double
) {
    suspend operator fun invoke() {
        // Null when no account is chosen or its id is not in the loaded list; later steps then
        // skip creating transactions and fall back to stored or existing currencies.
        val selectedAccount = currentState.accounts.find { it.id == currentState.selectedAccountId }
        // Resolved before branching because both paths use it for new transactions; LENT maps to
        // the lending name, colour and icon, and every other type maps to the borrowing ones.
        val loanCategory = viewModel.getOrCreateCategory(
            if (currentState.type == LoanType.LENT) "Lending" else "Borrowing",
            CategoryType.LOAN,
            if (currentState.type == LoanType.LENT) "#F44336" else "#4CAF50",
            if (currentState.type == LoanType.LENT) "arrow_upward" else "arrow_downward"
        )

        // The single path runs when no group is chosen or when an existing loan is being edited,
        // so an edit never re-splits across a group even if a group is still selected in the form.
        if (!currentState.isGroupSelected || currentState.selectedGroupId == null || viewModel.getEffectiveLoanId() != null) {
            val person = currentState.persons.find { it.id == currentState.selectedPersonId }
            val personName = person?.name ?: "person"
            val defaultSystemNote = if (currentState.type == LoanType.LENT) "Lent to $personName" else "Borrowed from $personName"
            // A blank or whitespace-only note falls back to the generated text; with no matching
            // person, a LENT loan reads "Lent to person".
            val effectiveNote = currentState.notes.ifBlank { defaultSystemNote }
            
            // An edit reuses the loan's id, so updateLoanUseCase writes to the same record; a new
            // loan gets a fresh random UUID.
            val effectiveId = viewModel.getEffectiveLoanId() ?: UUID.randomUUID().toString()
            // An edit keeps what the form does not change: the stored status, interest amount,
            // creation date and group, and the person of a group member's loan.
            val storedLoan = viewModel.getEffectiveLoanId()?.let { viewModel.loanRepository.getLoanById(it).firstOrNull() }
            // Form values win where present and stored values fill the gaps. The currency falls
            // back to the stored loan's when no account is selected. Status and creation date keep
            // their stored values, or start as PENDING and the current time. The interest amount
            // stays at the stored figure or starts at 0.0. accountId becomes an empty string when
            // no account is selected.
            val loan = Loan(
                id = effectiveId,
                type = currentState.type,
                amount = Amount(amountValue, currency = selectedAccount?.currency ?: storedLoan?.amount?.currency),
                status = storedLoan?.status ?: LoanStatus.PENDING,
                creationDate = storedLoan?.creationDate ?: Date(),
                deadline = currentState.deadlineDate,
                storedLoan?.interestAmount ?: 0.0,
                personId = currentState.selectedPersonId ?: storedLoan?.personId,
                groupId = storedLoan?.groupId,
                accountId = currentState.selectedAccountId ?: "",
                startDate = currentState.startDate,
                interestType = currentState.interestType,
                interestValue = interestVal,
                interestPeriod = currentState.interestPeriod,
                notes = effectiveNote
            )

            val existingLoanId = viewModel.getEffectiveLoanId()
            if (existingLoanId != null) {
                // Only the first linked transaction id is used; a loan with no links, or a lookup
                // that does not return Resource.Success, leaves transactions untouched while the
                // loan itself is still updated below.
                val existingTxIds = viewModel.loanRepository.getLoanTransactionIds(existingLoanId).firstOrNull()
                val existingTxId = existingTxIds?.firstOrNull()
                if (existingTxId != null) {
                    val result = viewModel.findTransactionByIdUseCase(existingTxId)
                    if (result is Resource.Success) {
                        val existing = result.data
                        // The transaction is rewritten only while edits remain: with a limit of 3,
                        // an editCount of 2 passes and becomes 3 after a change, and the next save
                        // then skips the transaction. A limit of 0 or less turns transaction
                        // editing off.
                        if (currentState.transactionEditLimit > 0 && existing.editCount < currentState.transactionEditLimit) {
                            val changes = mutableListOf<String>()
                            // The old direction is read from the stored sign, so -500.0 reads as
                            // Lent and 500.0 as Borrowed, matching how this action writes amounts.
                            val oldTypeStr = if (existing.amount.amount < 0) "Lent" else "Borrowed"
                            val newTypeStr = if (currentState.type == LoanType.LENT) "Lent" else "Borrowed"
                            if (oldTypeStr != newTypeStr) changes.add("Type: $oldTypeStr to $newTypeStr")
                            
                            // Compared as absolute values because amountValue carries no sign;
                            // changing a loan from 500.0 to 750.0 records "Amount: 500.0 to
                            // 750.0".
                            val oldAmount = kotlin.math.abs(existing.amount.amount)
                            if (oldAmount != amountValue) changes.add("Amount: ${oldAmount} to ${amountValue}")
                            
                            // Account names come from the currently loaded accounts; a null or
                            // unknown id shows as Unknown.
                            if (existing.fromAccountId != currentState.selectedAccountId) {
                                val oldAccName = currentState.accounts.find { it.id == existing.fromAccountId }?.name ?: "Unknown"
                                val newAccName = selectedAccount?.name ?: "Unknown"
                                changes.add("Account: $oldAccName to $newAccName")
                            }
                            
                            // A null stored note counts as empty, so replacing it with a generated
                            // note is recorded as a change.
                            val existingNotes = existing.notes ?: ""
                            if (existingNotes != effectiveNote) {
                                val oldNoteStr = if (existingNotes.isNullOrBlank()) "None" else existingNotes
                                val newNoteStr = if (effectiveNote.isNotBlank()) effectiveNote else "None"
                                changes.add("Notes: $oldNoteStr to $newNoteStr")
                            }
                            
                            val existingUpdateNote = existing.updateNote ?: ""
                            var finalUpdateNote = existingUpdateNote
                            var isEdited = false
                            // Each save that changes something appends a block headed by a
                            // timestamp (day, short month, year and 12-hour time in the default
                            // locale), followed by one line per change. Blocks are separated by a
                            // blank line, so the update note keeps every recorded edit.
                            if (changes.isNotEmpty()) {
                                isEdited = true
                                val format = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())
                                val dateStr = format.format(Calendar.getInstance().time)
                                val currentEdit = "Edited: $dateStr\n" + changes.joinToString("\n")
                                finalUpdateNote = if (existingUpdateNote.isNullOrBlank()) currentEdit else "$existingUpdateNote\n\n$currentEdit"
                            } else if (existingUpdateNote.isBlank()) {
                                // With no detected change, a generic stamp is written only if the
                                // transaction has no update history yet; otherwise the existing
                                // note is kept as it is.
                                val format = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())
                                val dateStr = format.format(Calendar.getInstance().time)
                                finalUpdateNote = "Edited: $dateStr\nLoan updated"
                            }

                            // The signed amount is rebuilt from the loan type, and account and
                            // currency keep their existing values when none is selected. trStatus
                            // becomes EDITED even when nothing changed. editCount rises only on a
                            // real change, but it is raised to at least 1, so a transaction saved
                            // unchanged from 0 reads 1.
                            val updatedTx = existing.copy(
                                amount = Amount(amount = if (currentState.type == LoanType.LENT) -amountValue else amountValue, currency = selectedAccount?.currency ?: existing.amount.currency),
                                fromAccountId = currentState.selectedAccountId ?: existing.fromAccountId,
                                fromAccount = selectedAccount ?: existing.fromAccount,
                                notes = effectiveNote,
                                trStatus = "EDITED",
                                updateNote = finalUpdateNote,
                                editCount = if (isEdited) existing.editCount + 1 else maxOf(1, existing.editCount)
                            )
                            viewModel.updateTransactionUseCase(updatedTx)
                        }
                    }
                }
                // The loan record is updated whether or not its transaction was rewritten.
                viewModel.updateLoanUseCase(loan)
            } else {
                viewModel.addLoanUseCase(loan)
                // Without a selected account, the loan is stored but gets no transaction and no
                // link.
                if (selectedAccount != null) {
                    val txId = UUID.randomUUID().toString()
                    val tx = Transaction(
                        id = txId,
                        notes = effectiveNote,
                        categoryId = loanCategory.id,
                        fromAccountId = selectedAccount.id,
                        toAccountId = null,
                        amount = Amount(if (currentState.type == LoanType.LENT) -amountValue else amountValue, currency = selectedAccount.currency),
                        imagePath = "",
                        type = TransactionType.LOAN,
                        createdOn = currentState.startDate,
                        updatedOn = Date(),
                        category = loanCategory,
                        fromAccount = selectedAccount,
                        editCount = 0
                    )
                    viewModel.addTransactionUseCase(tx)
                    // Linking after both inserts lets a later edit find this transaction through
                    // getLoanTransactionIds.
                    viewModel.loanRepository.insertLoanTransaction(loan.id, txId)
                }
            }
        } else {
            // Group Loan
            for (memberShare in currentState.groupMembers) {
                // Unselected members and shares of zero or less are skipped, so a split with every
                // share at 0.0 saves nothing but still closes the screen.
                if (memberShare.isSelected && memberShare.calculatedAmount > 0.0) {
                    // The user's own share, marked by the id ME, becomes only a transaction. It
                    // uses the category chosen for me, or the loan category when that id is not
                    // found. No loan or link is created for it, and without an account nothing is
                    // saved for this share.
                    if (memberShare.id == "ME") {
                        if (selectedAccount != null) {
                            val targetMeCategory = currentState.categories.find { it.id == currentState.categoryIdForMe } ?: loanCategory
                            val txId = UUID.randomUUID().toString()
                            // A blank note becomes a bill-share label naming the group, with empty
                            // parentheses when the group is not found.
                            val noteForMe = if (currentState.notes.isBlank()) {
                                val groupName = currentState.groups.find { it.id == currentState.selectedGroupId }?.name ?: ""
                                "Group Bill Share ($groupName)"
                            } else {
                                currentState.notes
                            }
                            val txForMe = Transaction(
                                id = txId,
                                notes = noteForMe,
                                categoryId = targetMeCategory.id,
                                fromAccountId = selectedAccount.id,
                                toAccountId = null,
                                amount = Amount(if (currentState.type == LoanType.LENT) -memberShare.calculatedAmount else memberShare.calculatedAmount, currency = selectedAccount.currency),
                                imagePath = "",
                                type = TransactionType.LOAN,
                                createdOn = currentState.startDate,
                                updatedOn = Date(),
                                category = targetMeCategory,
                                fromAccount = selectedAccount,
                                editCount = 0
                            )
                            viewModel.addTransactionUseCase(txForMe)
                        }
                    } else {
                        // Create separate Loan & Tx for other person
                        val memberLoanId = UUID.randomUUID().toString()
                        val noteForMember = if (currentState.notes.isNotBlank()) {
                            currentState.notes
                        } else {
                            if (currentState.type == LoanType.LENT) "Lent share to ${memberShare.name}" else "Borrowed share from ${memberShare.name}"
                        }
                        // Each other member gets their own PENDING loan with the member id as
                        // personId and the selected group id as groupId. The interest amount
                        // starts at 0.0, and the currency is null when no account is selected.
                        val loanForMember = Loan(
                            id = memberLoanId,
                            type = currentState.type,
                            amount = Amount(memberShare.calculatedAmount, currency = selectedAccount?.currency),
                            status = LoanStatus.PENDING,
                            creationDate = Date(),
                            deadline = currentState.deadlineDate,
                            0.0,
                            personId = memberShare.id,
                            groupId = currentState.selectedGroupId,
                            accountId = currentState.selectedAccountId ?: "",
                            startDate = currentState.startDate,
                            interestType = currentState.interestType,
                            interestValue = interestVal,
                            interestPeriod = currentState.interestPeriod,
                            notes = noteForMember
                        )
                        viewModel.addLoanUseCase(loanForMember)

                        // As with single loans, the member's transaction and its link exist only
                        // when an account is selected.
                        if (selectedAccount != null) {
                            val txId = UUID.randomUUID().toString()
                            val txForMember = Transaction(
                                id = txId,
                                notes = noteForMember,
                                categoryId = loanCategory.id,
                                fromAccountId = selectedAccount.id,
                                toAccountId = null,
                                amount = Amount(if (currentState.type == LoanType.LENT) -memberShare.calculatedAmount else memberShare.calculatedAmount, currency = selectedAccount.currency),
                                imagePath = "",
                                type = TransactionType.LOAN,
                                createdOn = currentState.startDate,
                                updatedOn = Date(),
                                category = loanCategory,
                                fromAccount = selectedAccount,
                                editCount = 0
                            )
                            viewModel.addTransactionUseCase(txForMember)
                            viewModel.loanRepository.insertLoanTransaction(memberLoanId, txId)
                        }
                    }
                }
            }
        }

        // The saved flag is set on a copy of the snapshot taken at construction, so this write
        // replaces the whole state with the snapshot's values plus isSaved.
        viewModel._uiState.value = currentState.copy(isSaved = true)
        // Navigation back comes last, after every save call above has returned.
        viewModel.composeNavigator.popBackStack()
    }
}
