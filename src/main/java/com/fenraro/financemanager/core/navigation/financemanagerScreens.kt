/*
 * Defines the app's navigation destinations as a closed set of serializable routes. Screens
 * without input are data objects, while screens that take input are data classes whose fields are
 * the route arguments. Because the class is sealed, a when over it can be exhaustive without an
 * else branch.
 */
package com.fenraro.financemanager.core.navigation

import kotlinx.serialization.Serializable

sealed class financemanagerScreens {
    @Serializable
    data object IntroScreen : financemanagerScreens()

    @Serializable
    data object Home : financemanagerScreens()

    @Serializable
    data class AccountCreate(val id: String?, val currencyCode: String? = null) : financemanagerScreens()

    @Serializable
    data object AccountList : financemanagerScreens()

    @Serializable
    data object AdvancedSettingsScreen : financemanagerScreens()

    @Serializable
    data object AboutUsScreen : financemanagerScreens()

    @Serializable
    data object BudgetList : financemanagerScreens()

    @Serializable
    data class BudgetCreate(val id: String?) : financemanagerScreens()

    @Serializable
    data class BudgetDetails(val id: String?) : financemanagerScreens()

    @Serializable
    data object CategoryList : financemanagerScreens()

    @Serializable
    data class CategoryCreate(val id: String?, val type: String? = null) : financemanagerScreens()

    @Serializable
    data class CategoryDetails(val id: String?) : financemanagerScreens()

    @Serializable
    data object CategoryTransaction : financemanagerScreens()

    @Serializable
    data object Settings : financemanagerScreens()

    @Serializable
    data object TransactionList : financemanagerScreens()

    @Serializable
    data class TransactionCreate(val id: String?, val mode: String? = null) : financemanagerScreens()

    @Serializable
    data object ExportScreen : financemanagerScreens()

    @Serializable
    data object Onboarding : financemanagerScreens()

    @Serializable
    data object CurrencyCustomiseScreen : financemanagerScreens()

    @Serializable
    data object AccountReOrderScreen : financemanagerScreens()

    @Serializable
    data object HomeReOrderScreen : financemanagerScreens()

    @Serializable
    data object AnalysisScreen : financemanagerScreens()


    @Serializable
    data class Entities(val initialTab: Int = 0) : financemanagerScreens()

    @Serializable
    data class PersonProfile(val personId: String) : financemanagerScreens()

    @Serializable
    data class GroupProfile(val groupId: String) : financemanagerScreens()

    @Serializable
    data object Loans : financemanagerScreens()

    @Serializable
    data class AddLoan(val id: String? = null) : financemanagerScreens()

    // Reminders
    @Serializable
    data object ReminderScreen : financemanagerScreens()

    @Serializable
    data class AddEditReminderScreen(val id: Long?) : financemanagerScreens()
}
