/*
 * Forwards each setting between callers and SettingsDataStore. Reads return the store's flows
 * unchanged. Every write goes through one helper that switches to the io dispatcher and turns the
 * outcome into a Resource, so a failed write reaches callers as Error rather than as an exception.
 * The class itself holds no state; every value lives in the data store.
 */
package com.fenraro.financemanager.core.data.repository

import com.fenraro.financemanager.core.common.utils.AppCoroutineDispatchers
import com.fenraro.financemanager.core.datastore.SettingsDataStore
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.TransactionType
import com.fenraro.financemanager.core.repository.SettingsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class SettingsRepositoryImpl(
    private val settingsDataStore: SettingsDataStore,
    private val appCoroutineDispatchers: AppCoroutineDispatchers,
) : SettingsRepository {

    /**
     * Runs one write on the io dispatcher; a failing write comes back as Resource.Error.
     */
    private suspend fun write(block: suspend SettingsDataStore.() -> Unit): Resource<Boolean> =
        withContext(appCoroutineDispatchers.io) {
            try {
                // The block runs with the data store as its receiver, so each setter's lambda
                // calls the store directly.
                settingsDataStore.block()
                // Success only means the store call returned without throwing.
                Resource.Success(true)
            } catch (exception: Exception) {
                Resource.Error(exception)
            }
        }

    /**
     * A null list from the store passes through as it is; callers decide what it means.
     */
    override fun getTransactionTypes(): Flow<List<TransactionType>?> = settingsDataStore.getTransactionTypes()

    /**
     * Inside the lambda the innermost receiver is SettingsDataStore, so setTransactionTypes
     * resolves to the store's method rather than recursing into this override. The same holds for
     * every setter below.
     */
    override suspend fun setTransactionTypes(categoryTypes: List<TransactionType>) =
        write { setTransactionTypes(categoryTypes) }

    override fun getCategories(): Flow<List<String>?> = settingsDataStore.getCategories()

    override suspend fun setCategories(categories: List<String>) = write { setCategories(categories) }

    override fun getAccounts(): Flow<List<String>?> = settingsDataStore.getAccounts()

    override suspend fun setAccounts(accounts: List<String>) = write { setAccounts(accounts) }

    override fun getTransactionSortOrder(): Flow<String> = settingsDataStore.getTransactionSortOrder()

    override suspend fun setTransactionSortOrder(sortOrder: String) = write { setTransactionSortOrder(sortOrder) }

    override fun getTransactionSortBy(): Flow<String> = settingsDataStore.getTransactionSortBy()

    override suspend fun setTransactionSortBy(sortBy: String) = write { setTransactionSortBy(sortBy) }

    override fun getShowEditedTransactions(): Flow<Boolean> = settingsDataStore.getShowEditedTransactions()

    override suspend fun setShowEditedTransactions(show: Boolean) = write { setShowEditedTransactions(show) }

    override fun getShowDeletedTransactions(): Flow<Boolean> = settingsDataStore.getShowDeletedTransactions()

    override suspend fun setShowDeletedTransactions(show: Boolean) = write { setShowDeletedTransactions(show) }

    /**
     * MainActivity's start screen depends on onboarding through GetOnboardingStatusUseCase, so
     * this flag decides whether the intro is shown at launch.
     */
    override fun isOnboardingCompleted(): Flow<Boolean> = settingsDataStore.isOnboardingCompleted()

    override suspend fun setOnboardingCompleted(onboardingCompleted: Boolean) =
        write { setOnboardingCompleted(onboardingCompleted) }

    override fun isPreloaded(): Flow<Boolean> = settingsDataStore.isPreloaded()

    override suspend fun setPreloaded(preloaded: Boolean) = write { setPreloaded(preloaded) }

    override fun getDashboardWidgets(): Flow<String?> = settingsDataStore.getDashboardWidgets()

    override suspend fun setDashboardWidgets(widgets: String) = write { setDashboardWidgets(widgets) }

    override fun getTransactionEditLimit(): Flow<Int> = settingsDataStore.getTransactionEditLimit()

    override suspend fun setTransactionEditLimit(limit: Int) = write { setTransactionEditLimit(limit) }

    override fun getDefaultAccount(): Flow<String?> = settingsDataStore.getDefaultAccount()

    /**
     * A null id is forwarded to the store as is.
     */
    override suspend fun setDefaultAccount(accountId: String?) = write { setDefaultAccount(accountId) }

    override fun getDefaultExpenseCategory(): Flow<String?> = settingsDataStore.getDefaultExpenseCategory()

    override suspend fun setDefaultExpenseCategory(categoryId: String?) =
        write { setDefaultExpenseCategory(categoryId) }

    override fun getDefaultIncomeCategory(): Flow<String?> = settingsDataStore.getDefaultIncomeCategory()

    override suspend fun setDefaultIncomeCategory(categoryId: String?) =
        write { setDefaultIncomeCategory(categoryId) }

    override fun getCustomColors(): Flow<Set<String>> = settingsDataStore.getCustomColors()

    override suspend fun addCustomColor(colorHex: String) = write { addCustomColor(colorHex) }

    override fun isFabGuideShown(): Flow<Boolean> = settingsDataStore.isFabGuideShown()

    override suspend fun setFabGuideShown(isShown: Boolean) = write { setFabGuideShown(isShown) }

    override fun isHomeSummaryCompact(): Flow<Boolean> = settingsDataStore.isHomeSummaryCompact()

    override suspend fun setHomeSummaryCompact(compact: Boolean) = write { setHomeSummaryCompact(compact) }
}
