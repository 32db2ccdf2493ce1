/*
 * Turns the account ids stored in settings into account objects, resolving the whole list again
 * each time the stored ids change. A null id list counts as empty. Any lookup that does not come
 * back as Resource.Success is dropped, so the result can be shorter than the stored list, or
 * empty.
 */
package com.fenraro.financemanager.core.domain.usecase.settings.filter.account

import com.fenraro.financemanager.core.domain.usecase.account.FindAccountByIdUseCase
import com.fenraro.financemanager.core.model.Account
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.repository.SettingsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetSelectedAccountUseCase(
    private val settingsRepository: SettingsRepository,
    private val findAccountByIdUseCase: FindAccountByIdUseCase,
) {
    /**
     * The stored account ids as accounts; ids that no longer resolve are left out.
     */
    operator fun invoke(): Flow<List<Account>> = settingsRepository.getAccounts().map { ids ->
        ids.orEmpty().mapNotNull { id ->
            (findAccountByIdUseCase(id) as? Resource.Success)?.data
        }
    }
}
