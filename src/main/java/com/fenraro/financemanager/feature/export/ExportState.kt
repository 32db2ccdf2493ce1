/*
 * Export screen state, changed only by copy; the defaults are no sheet, an empty range label, the
 * "all" account text and CSV.
 */
package com.fenraro.financemanager.feature.export

import com.fenraro.financemanager.core.model.ExportFileType

data class ExportState(
    val showAccountSelection: Boolean = false,
    val selectedDateRangeText: UiText = UiText.DynamicString(""),
    val accountCount: UiText = UiText.StringResource(R.string.all),
    val fileType: ExportFileType = ExportFileType.CSV,
)
