/*
 * Adapts a LoanDao to the LoanRepository interface by converting entities to and from domain Loan
 * models. Reads return Flows that remap each DAO emission. Writes and the one-shot transaction
 * lookup run inside withContext on the io dispatcher, so callers may invoke them from any
 * coroutine context.
 */
package com.fenraro.financemanager.core.data.repository

import com.fenraro.financemanager.core.common.utils.AppCoroutineDispatchers
import com.fenraro.financemanager.core.data.mappers.toDomainModel
import com.fenraro.financemanager.core.data.mappers.toEntityModel
import com.fenraro.financemanager.core.database.dao.LoanDao
import com.fenraro.financemanager.core.database.entity.LoanTransactionEntity
import com.fenraro.financemanager.core.model.Loan
import com.fenraro.financemanager.core.repository.LoanRepository
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class LoanRepositoryImpl(
    private val loanDao: LoanDao,
    private val dispatchers: AppCoroutineDispatchers
) : LoanRepository {

    override fun getAllLoans(): Flow<List<Loan>> =
        loanDao.getAllLoans().map { list -> list.map { it.toDomainModel() } }

    /**
     * A null from the DAO passes through as null, so an unknown id emits null instead of throwing.
     */
    override fun getLoanById(id: String): Flow<Loan?> =
        loanDao.getLoanById(id).map { it?.toDomainModel() }

    override suspend fun insertLoan(loan: Loan) {
        withContext(dispatchers.io) { loanDao.insertLoan(loan.toEntityModel()) }
    }

    override suspend fun updateLoan(loan: Loan) {
        withContext(dispatchers.io) { loanDao.updateLoan(loan.toEntityModel()) }
    }

    override suspend fun deleteLoan(loan: Loan) {
        withContext(dispatchers.io) { loanDao.deleteLoan(loan.toEntityModel()) }
    }

    /**
     * Every link written here is tagged "PRINCIPAL"; callers cannot choose another type.
     */
    override suspend fun insertLoanTransaction(loanId: String, transactionId: String) {
        withContext(dispatchers.io) {
            loanDao.insertLoanTransaction(
                LoanTransactionEntity(loanId, transactionId, "PRINCIPAL")
            )
        }
    }

    /**
     * Only transaction ids are exposed; the type stored with each link is dropped.
     */
    override fun getLoanTransactionIds(loanId: String): Flow<List<String>> =
        loanDao.getLoanTransactions(loanId).map { list -> list.map { it.transactionId } }

    override suspend fun getLoanIdByTransactionId(transactionId: String): String? =
        withContext(dispatchers.io) { loanDao.getLoanIdByTransactionId(transactionId) }
}
