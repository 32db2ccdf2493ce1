package com.fenraro.financemanager.feature.settings.advanced

import com.fenraro.financemanager.core.model.AccountUiModel
import com.fenraro.financemanager.core.model.Category

/**
 * What the advanced settings screen asks its view model to do.
 */
sealed class AdvancedSettingAction {
    data class SelectAccount(val account: AccountUiModel) : AdvancedSettingAction()
    data class SelectIncomeCategory(val category: Category) : AdvancedSettingAction()
    data class SelectExpenseCategory(val category: Category) : AdvancedSettingAction()
    data object ShowEditLimitDialog : AdvancedSettingAction()
    data object DismissEditLimitDialog : AdvancedSettingAction()
    data class SaveEditLimit(val limit: Int) : AdvancedSettingAction()

    /** A backup or restore started (true) or ended (false). */
    data class ChangeProcessing(val isProcessing: Boolean) : AdvancedSettingAction()
    data object ClosePage : AdvancedSettingAction()
}
