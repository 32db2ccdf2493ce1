/*
 * Reads and writes the user's settings (app lock, custom colours, dashboard layout, default
 * account and categories, transaction filters, sorting and the edit limit) in the
 * DataStore<Preferences> it is given. Each getter turns dataStore.data into one value, and each
 * setter is a single suspend edit that DataStore commits atomically. Some getters map the
 * preferences inline with a fallback value. Others wrap dataStore.data in a dedicated Flow class,
 * and several setters call extension functions on the mutable preferences, so the handling of a
 * key may sit outside this class. No call order is needed; a getter collected before any write
 * gets its fallback.
 */
package com.fenraro.financemanager.core.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.fenraro.financemanager.core.model.TransactionType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The user's preferences, each read as a Flow with its default and written in one edit.
 */
class SettingsDataStore(
    private val dataStore: DataStore<Preferences>
) {

    /**
     * The key names are the names stored on disk, so renaming one leaves the value saved under the
     * old name unread. The keys are public, so other code can read or write these same entries
     * directly.
     */
    companion object {
        val KEY_APP_LOCK_ENABLED = booleanPreferencesKey("app_lock_enabled")
        /**
         * String-set keys keep no order and no duplicates: storing the same hex twice leaves one
         * entry.
         */
        val KEY_CUSTOM_COLORS = stringSetPreferencesKey("custom_colors")
        val KEY_DASHBOARD_WIDGETS = stringPreferencesKey("dashboard_widgets")
        val KEY_DEFAULT_ACCOUNT = stringPreferencesKey("default_account")
        val KEY_DEFAULT_EXPENSE_CATEGORY = stringPreferencesKey("default_expense_category")
        val KEY_DEFAULT_INCOME_CATEGORY = stringPreferencesKey("default_income_category")
        val KEY_IS_FAB_GUIDE_SHOWN = booleanPreferencesKey("is_fab_guide_shown")
        val KEY_HOME_SUMMARY_COMPACT = booleanPreferencesKey("home_summary_compact")
        val KEY_IS_ON_BOARDING_COMPLETED = booleanPreferencesKey("is_on_boarding_completed")
        val KEY_IS_PRELOAD = booleanPreferencesKey("is_preload")
        val KEY_SELECTED_ACCOUNTS = stringSetPreferencesKey("selected_accounts")
        val KEY_SELECTED_CATEGORIES = stringSetPreferencesKey("selected_categories")
        val KEY_TRANSACTION_EDIT_LIMIT = intPreferencesKey("transaction_edit_limit")
        val KEY_TRANSACTION_SORT_BY = stringPreferencesKey("transaction_sort_by")
        val KEY_TRANSACTION_SORT_ORDER = stringPreferencesKey("transaction_sort_order")
        /**
         * This set holds ordinals as strings, so reordering or inserting TransactionType entries
         * changes which types an already stored set names.
         */
        val KEY_TRANSACTION_TYPES = stringSetPreferencesKey("transaction_types")
        val KEY_SHOW_EDITED_TRANSACTIONS = booleanPreferencesKey("show_edited_transactions")
        val KEY_SHOW_DELETED_TRANSACTIONS = booleanPreferencesKey("show_deleted_transactions")
    }

    fun isAppLockEnabled(): Flow<Boolean> = AppLockEnabledFlow(dataStore.data)

    suspend fun setAppLockEnabled(enabled: Boolean) {
        dataStore.edit { it.setAppLockEnabled(enabled) }
    }

    fun getCustomColors(): Flow<Set<String>> = CustomColorsFlow(dataStore.data)

    suspend fun addCustomColor(colorHex: String) {
        // CustomColorEdit is passed to edit as the transform itself, so whatever it changes is
        // committed in one atomic edit, like the lambdas of the other setters.
        dataStore.edit(CustomColorEdit(colorHex))
    }

    fun getDashboardWidgets(): Flow<String?> = DashboardWidgetsFlow(dataStore.data)

    suspend fun setDashboardWidgets(widgets: String) {
        dataStore.edit { it.setDashboardWidgets(widgets) }
    }

    fun getDefaultAccount(): Flow<String?> = DefaultAccountFlow(dataStore.data)

    suspend fun setDefaultAccount(defaultAccount: String?) {
        dataStore.edit { it.setDefaultAccount(defaultAccount) }
    }

    fun getDefaultExpenseCategory(): Flow<String?> = DefaultExpenseCategoryFlow(dataStore.data)

    suspend fun setDefaultExpenseCategory(expenseCategory: String?) {
        dataStore.edit { it.setDefaultExpenseCategory(expenseCategory) }
    }

    /**
     * Emits null until a category is stored; like the other inline getters, it emits again after
     * any edit of the store, even one to another key.
     */
    fun getDefaultIncomeCategory(): Flow<String?> =
        dataStore.data.map { it[KEY_DEFAULT_INCOME_CATEGORY] }

    suspend fun setDefaultIncomeCategory(incomeCategory: String?) {
        dataStore.edit { it.setDefaultIncomeCategory(incomeCategory) }
    }

    fun isFabGuideShown(): Flow<Boolean> = FabGuideShownFlow(dataStore.data)

    suspend fun setFabGuideShown(isShown: Boolean) {
        dataStore.edit { it.setFabGuideShown(isShown) }
    }

    /**
     * Reads false until a value is stored.
     */
    fun isHomeSummaryCompact(): Flow<Boolean> =
        dataStore.data.map { it[KEY_HOME_SUMMARY_COMPACT] ?: false }

    suspend fun setHomeSummaryCompact(compact: Boolean) {
        dataStore.edit { it.setHomeSummaryCompact(compact) }
    }

    fun isOnboardingCompleted(): Flow<Boolean> = OnboardingCompletedFlow(dataStore.data)

    suspend fun setOnboardingCompleted(onboardingCompleted: Boolean) {
        dataStore.edit { it.setOnboardingCompleted(onboardingCompleted) }
    }

    fun isPreloaded(): Flow<Boolean> = PreloadedFlow(dataStore.data)

    suspend fun setPreloaded(preload: Boolean) {
        dataStore.edit { it.setPreloaded(preload) }
    }

    /**
     * An unset key gives an empty list. The list follows the stored set's iteration order, not
     * necessarily the order a list was passed in, and holds no duplicates.
     */
    fun getAccounts(): Flow<List<String>> =
        dataStore.data.map { it[KEY_SELECTED_ACCOUNTS]?.toList() ?: emptyList() }

    suspend fun setAccounts(accounts: List<String>?) {
        dataStore.edit { it.setAccounts(accounts) }
    }

    fun getCategories(): Flow<List<String>> = CategoriesFlow(dataStore.data)

    suspend fun setCategories(categories: List<String>?) {
        dataStore.edit { it.setCategories(categories) }
    }

    fun getTransactionTypes(): Flow<List<TransactionType>> = TransactionTypeFlow(dataStore.data)

    /**
     * Stored as ordinal strings, the form TransactionTypeCollector reads back.
     */
    suspend fun setTransactionTypes(transactionTypes: List<TransactionType>) {
        // toSet drops repeats, so a list of EXPENSE twice stores one entry. An empty list stores
        // an empty set, which is a stored value and not an unset key.
        dataStore.edit { prefs ->
            prefs[KEY_TRANSACTION_TYPES] = transactionTypes.map { it.ordinal.toString() }.toSet()
        }
    }

    fun getTransactionEditLimit(): Flow<Int> = TransactionEditLimitFlow(dataStore.data)

    suspend fun setTransactionEditLimit(limit: Int) {
        dataStore.edit { it[KEY_TRANSACTION_EDIT_LIMIT] = limit }
    }

    fun getTransactionSortBy(): Flow<String> = TransactionSortByFlow(dataStore.data)

    suspend fun setTransactionSortBy(sortBy: String) {
        // The string is stored as given, with no check against known sort names.
        dataStore.edit { it[KEY_TRANSACTION_SORT_BY] = sortBy }
    }

    fun getTransactionSortOrder(): Flow<String> = TransactionSortOrderFlow(dataStore.data)

    suspend fun setTransactionSortOrder(sortOrder: String) {
        dataStore.edit { it[KEY_TRANSACTION_SORT_ORDER] = sortOrder }
    }

    /**
     * This flag and the deleted-transactions flag both read false until set.
     */
    fun getShowEditedTransactions(): Flow<Boolean> =
        dataStore.data.map { it[KEY_SHOW_EDITED_TRANSACTIONS] ?: false }

    suspend fun setShowEditedTransactions(show: Boolean) {
        dataStore.edit { it[KEY_SHOW_EDITED_TRANSACTIONS] = show }
    }

    fun getShowDeletedTransactions(): Flow<Boolean> =
        dataStore.data.map { it[KEY_SHOW_DELETED_TRANSACTIONS] ?: false }

    suspend fun setShowDeletedTransactions(show: Boolean) {
        dataStore.edit { it[KEY_SHOW_DELETED_TRANSACTIONS] = show }
    }
}
