/*
 * Updates a loan and brings its linked loan transactions in line with it. The person's name is
 * looked up first to build default notes, and the loan is saved with those notes. Then the loan's
 * transaction ids are read, and a Lending or Borrowing category of type LOAN is found or created.
 * Each found transaction of type LOAN gets the loan's notes, category, account, start date and a
 * signed amount. Person, id and category lookups each read only the first value their flow emits.
 */
package com.fenraro.financemanager.core.domain.usecase.loan

import com.fenraro.financemanager.core.domain.usecase.category.AddCategoryUseCase
import com.fenraro.financemanager.core.domain.usecase.category.GetAllCategoryUseCase
import com.fenraro.financemanager.core.model.Category
import com.fenraro.financemanager.core.model.CategoryType
import com.fenraro.financemanager.core.model.Loan
import com.fenraro.financemanager.core.model.LoanType
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.StoredIcon
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.repository.LoanRepository
import com.fenraro.financemanager.core.repository.PersonRepository
import com.fenraro.financemanager.core.repository.TransactionRepository
import kotlinx.coroutines.flow.first
import java.util.Calendar
import java.util.UUID

class UpdateLoanUseCase(
    private val loanRepository: LoanRepository,
    private val transactionRepository: TransactionRepository,
    private val getAllCategoryUseCase: GetAllCategoryUseCase,
    private val addCategoryUseCase: AddCategoryUseCase,
    private val personRepository: PersonRepository
) {
    suspend operator fun invoke(loan: Loan) {
        val isLent = loan.type == LoanType.LENT
        
        // Resolve the person's name for the default notes
        val personName = loan.personId?.let { pid ->
            personRepository.getPersonById(pid).first()?.name
        } ?: "person"

        // Non-blank notes from the caller are kept as they are; otherwise a group id marks a
        // shared loan. Example: a lent loan with a group id and no person id gives "Lent share to
        // person".
        val finalNotes = when {
            loan.notes.isNotBlank() -> loan.notes
            loan.groupId != null -> if (isLent) "Lent share to $personName" else "Borrowed share from $personName"
            else -> if (isLent) "Lent to $personName" else "Borrowed from $personName"
        }

        // Update the Loan itself
        loanRepository.updateLoan(loan.copy(notes = finalNotes))

        // Update associated transactions
        val txIds = loanRepository.getLoanTransactionIds(loan.id).first()
        
        // Ensure category exists
        val category = getOrCreateCategory(
            name = if (isLent) "Lending" else "Borrowing",
            type = CategoryType.LOAN,
            colorHex = if (isLent) "#F44336" else "#4CAF50",
            iconName = if (isLent) "arrow_upward" else "arrow_downward"
        )

        // Ids whose lookup is not a Resource.Success are skipped without error, and so are
        // transactions whose type is not LOAN.
        txIds.forEach { txId ->
            val result = transactionRepository.findTransactionById(txId)
            if (result is Resource.Success) {
                val tx = result.data
                // Only update LOAN type transactions
                if (tx.type == TransactionType.LOAN) {
                    // Lent money is stored as a negative amount, so a lent amount of 50 becomes
                    // -50 while a borrowed 50 stays 50. Only the number is replaced; other fields
                    // of the transaction's amount come from tx.
                    val converterAmount = if (loan.type == LoanType.LENT) -loan.amount.amount else loan.amount.amount
                    val updatedTx = tx.copy(
                        notes = finalNotes,
                        categoryId = category.id,
                        fromAccountId = loan.accountId,
                        amount = tx.amount.copy(amount = converterAmount),
                        createdOn = loan.startDate,
                        category = category
                    )
                    transactionRepository.updateTransaction(updatedTx)
                }
            }
        }
    }

    /**
     * A null category list counts as empty. A match needs the same type and the same name ignoring
     * case, so an existing "lending" category of type LOAN is reused.
     */
    private suspend fun getOrCreateCategory(name: String, type: CategoryType, colorHex: String, iconName: String): Category {
        val allCategories = getAllCategoryUseCase().first() ?: emptyList()
        val existing = allCategories.find { it.name.equals(name, ignoreCase = true) && it.type == type }
        if (existing != null) return existing

        val newCategory = Category(
            id = UUID.randomUUID().toString(),
            name = name,
            type = type,
            storedIcon = StoredIcon(name = iconName, backgroundColor = colorHex),
            createdOn = Calendar.getInstance().time,
            updatedOn = Calendar.getInstance().time
        )
        // The new category is returned as built, without being read back, so the transactions get
        // its freshly generated id.
        addCategoryUseCase(newCategory)
        return newCategory
    }
}
