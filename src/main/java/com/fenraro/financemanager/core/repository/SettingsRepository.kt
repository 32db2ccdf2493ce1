package com.fenraro.financemanager.core.repository

import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.model.TransactionType
import kotlinx.coroutines.flow.Flow

/**
 * User preferences. Each getter emits the stored value or its default, again on every change.
 */
interface SettingsRepository {
    fun getTransactionTypes(): Flow<List<TransactionType>?>

    suspend fun setTransactionTypes(categoryTypes: List<TransactionType>): Resource<Boolean>

    fun getCategories(): Flow<List<String>?>

    suspend fun setCategories(categories: List<String>): Resource<Boolean>

    fun getAccounts(): Flow<List<String>?>

    suspend fun setAccounts(accounts: List<String>): Resource<Boolean>

    /** "ASC" or "DESC" (the default). */
    fun getTransactionSortOrder(): Flow<String>

    suspend fun setTransactionSortOrder(sortOrder: String): Resource<Boolean>

    /** "DATE" (the default) or "AMOUNT". */
    fun getTransactionSortBy(): Flow<String>

    suspend fun setTransactionSortBy(sortBy: String): Resource<Boolean>

    fun getShowEditedTransactions(): Flow<Boolean>

    suspend fun setShowEditedTransactions(show: Boolean): Resource<Boolean>

    fun getShowDeletedTransactions(): Flow<Boolean>

    suspend fun setShowDeletedTransactions(show: Boolean): Resource<Boolean>

    fun isOnboardingCompleted(): Flow<Boolean>

    suspend fun setOnboardingCompleted(onboardingCompleted: Boolean): Resource<Boolean>

    fun isPreloaded(): Flow<Boolean>

    suspend fun setPreloaded(preloaded: Boolean): Resource<Boolean>

    /** The dashboard widget order as saved, null when never saved. */
    fun getDashboardWidgets(): Flow<String?>

    suspend fun setDashboardWidgets(widgets: String): Resource<Boolean>

    /** How many times a transaction may be edited, 3 by default. */
    fun getTransactionEditLimit(): Flow<Int>

    suspend fun setTransactionEditLimit(limit: Int): Resource<Boolean>

    fun getDefaultAccount(): Flow<String?>

    suspend fun setDefaultAccount(accountId: String?): Resource<Boolean>

    fun getDefaultExpenseCategory(): Flow<String?>

    suspend fun setDefaultExpenseCategory(categoryId: String?): Resource<Boolean>

    fun getDefaultIncomeCategory(): Flow<String?>

    suspend fun setDefaultIncomeCategory(categoryId: String?): Resource<Boolean>

    /** Colours the user added, as hex strings. */
    fun getCustomColors(): Flow<Set<String>>

    suspend fun addCustomColor(colorHex: String): Resource<Boolean>

    fun isFabGuideShown(): Flow<Boolean>

    suspend fun setFabGuideShown(isShown: Boolean): Resource<Boolean>

    fun isHomeSummaryCompact(): Flow<Boolean>

    suspend fun setHomeSummaryCompact(compact: Boolean): Resource<Boolean>
}
