/*
 * Requests the category detail screen can make; only OpenTransaction carries data, a transaction
 * id.
 */
package com.fenraro.financemanager.feature.category.details

sealed class CategoryDetailAction {
    data object ClosePage : CategoryDetailAction()
    data object EditCategory : CategoryDetailAction()
    data object AddTransaction : CategoryDetailAction()
    data class OpenTransaction(val id: String) : CategoryDetailAction()
}
