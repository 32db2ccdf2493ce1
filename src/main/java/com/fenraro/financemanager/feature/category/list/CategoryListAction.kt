/*
 * User intents from the category list screen; SelectTab changes the shown tab, and the rest
 * navigate.
 */
package com.fenraro.financemanager.feature.category.list

sealed class CategoryListAction {
    data object OpenCategoryCreate : CategoryListAction()
    data class OpenCategoryDetails(val id: String) : CategoryListAction()
    data class SelectTab(val tab: CategoryTabItems) : CategoryListAction()
    data object ClosePage : CategoryListAction()
}
