/*
 * Lists every event the category form can send to CategoryCreateViewModel.processAction. Only
 * AddCustomColor carries data: the color string to store.
 */
package com.fenraro.financemanager.feature.category.create

sealed class CategoryCreateAction {
    data object Save : CategoryCreateAction()
    data object ShowDeleteDialog : CategoryCreateAction()
    data object DismissDeleteDialog : CategoryCreateAction()
    data object Delete : CategoryCreateAction()
    data object ClosePage : CategoryCreateAction()
    data class AddCustomColor(val color: String) : CategoryCreateAction()
}
