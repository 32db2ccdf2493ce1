package com.fenraro.financemanager.core.domain.usecase.settings.filter.transactiontype

import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.repository.SettingsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * UseCase for retrieving the selected transaction types as a flow of a list.
 *
 * @property settingsRepository for the repository managing user preference data.
 */
class GetSelectedTransactionTypesUseCase(
    private val settingsRepository: SettingsRepository
) {
    /**
     * Invokes the use case to get selected transaction types.
     *
     * @return A [Flow] emitting a list of selected [TransactionType]s.
     */
    operator fun invoke(): Flow<List<TransactionType>> {
        // Null emissions become an empty list, so collectors never see null, but an empty list
        // then stands for both "none selected" and "nothing stored".
        return settingsRepository.getTransactionTypes().map { it ?: emptyList() }
    }
}
