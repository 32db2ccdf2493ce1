package com.fenraro.financemanager.core.domain.usecase.settings.filter.transactiontype

import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.repository.SettingsRepository

/**
 * UseCase for updating the list of selected transaction types.
 *
 * @property settingsRepository for the repository managing user preference data.
 */
class UpdateSelectedTransactionTypesUseCase(
    private val settingsRepository: SettingsRepository
) {
    /**
     * Invokes the use case to update selected transaction types.
     *
     * @param categoryTypes The list of [TransactionType]s to set as selected.
     * @return A [Resource] of `Boolean`, indicating the result of the operation
     * (e.g., success/failure and the new preference value).
     */
    suspend operator fun invoke(categoryTypes: List<TransactionType>): Resource<Boolean> {
        // The list is forwarded as given, so it is not de-duplicated and an empty list is not
        // rejected. The repository's Resource is returned unchanged.
        return settingsRepository.setTransactionTypes(categoryTypes = categoryTypes)
    }
}
