/*
 * One-shot results the export view model sends through its channel: a file to create, a finished
 * export with its data, or an error.
 */
package com.fenraro.financemanager.feature.export

import com.fenraro.financemanager.core.model.ExportData

/**
 * One-shot events of the export screen.
 */
sealed class ExportEvent {
    data object CreateFile : ExportEvent()
    data class FileExported(val message: UiText, val exportData: ExportData) : ExportEvent()
    data class Error(val message: UiText) : ExportEvent()
}
