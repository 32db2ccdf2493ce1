package com.fenraro.financemanager.feature.category.transaction

sealed class CategoryTransactionAction {
    data object ClosePage : CategoryTransactionAction()
    data object OpenCategoryList : CategoryTransactionAction()
    data class OpenCategoryDetails(val id: String) : CategoryTransactionAction()
    data object SwitchCategoryType : CategoryTransactionAction()
}
