package com.fenraro.financemanager.feature.export

import com.fenraro.financemanager.core.model.AccountUiModel
import com.fenraro.financemanager.core.model.ExportFileType

/**
 * What the export screen asks its view model to do.
 */
sealed class ExportAction {
    /** uri: the picked document, or null to write to external storage. */
    data class StartExport(val uri: String?) : ExportAction()
    data object OpenAccountSelection : ExportAction()
    data object CloseAccountSelection : ExportAction()
    data class AccountSelection(
        val accounts: List<AccountUiModel>,
        val isAllAccountsChecked: Boolean,
    ) : ExportAction()
    data class ChangeFileType(val fileType: ExportFileType) : ExportAction()
    data object ClosePage : ExportAction()
}
