package com.fenraro.financemanager.core.repository

import com.fenraro.financemanager.core.model.ExportData
import com.fenraro.financemanager.core.model.ExportPayload
import com.fenraro.financemanager.core.model.Resource

/**
 * Writes the payload to [uri], or with no uri to a new file in the "Finance Manager" folder.
 */
interface ExportRepository {
    suspend fun createCsvFile(uri: String?, payload: ExportPayload): Resource<ExportData>

    suspend fun createPdfFile(uri: String?, payload: ExportPayload): Resource<ExportData>
}
