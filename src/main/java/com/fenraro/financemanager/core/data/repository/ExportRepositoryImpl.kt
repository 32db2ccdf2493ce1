/*
 * Routes CSV and PDF exports to whichever injected ExportStrategy reports the matching file type.
 * The export runs on the io dispatcher and the strategy's Resource is returned.
 */
package com.fenraro.financemanager.core.data.repository

import com.fenraro.financemanager.core.common.utils.AppCoroutineDispatchers
import com.fenraro.financemanager.core.data.repository.export.ExportStrategy
import com.fenraro.financemanager.core.model.ExportData
import com.fenraro.financemanager.core.model.ExportFileType
import com.fenraro.financemanager.core.model.ExportPayload
import com.fenraro.financemanager.core.model.Resource
import com.fenraro.financemanager.core.repository.ExportRepository
import kotlinx.coroutines.withContext

class ExportRepositoryImpl(
    private val dispatchers: AppCoroutineDispatchers,
    private val strategies: List<ExportStrategy>,
) : ExportRepository {

    override suspend fun createCsvFile(uri: String?, payload: ExportPayload): Resource<ExportData> =
        export(ExportFileType.CSV, uri, payload)

    override suspend fun createPdfFile(uri: String?, payload: ExportPayload): Resource<ExportData> =
        export(ExportFileType.PDF, uri, payload)

    /**
     * The strategy of [fileType] writes the file on the io dispatcher.
     */
    private suspend fun export(
        fileType: ExportFileType,
        uri: String?,
        payload: ExportPayload
    ): Resource<ExportData> = withContext(dispatchers.io) {
        // If several strategies report the same type, the first in the list wins; if none does,
        // the caller gets an Error instead of an exception.
        val strategy = strategies.firstOrNull { it.getFileType() == fileType }
            ?: return@withContext Resource.Error(IllegalStateException("No export strategy for $fileType"))
        // Whatever the strategy returns is passed through unchanged; exceptions it throws are not
        // caught here.
        strategy.export(uri, payload)
    }
}
