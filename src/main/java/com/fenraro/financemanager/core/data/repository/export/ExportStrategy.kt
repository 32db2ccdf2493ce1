/*
 * The contract for an export format: getFileType names the format, and export writes the payload,
 * to uri when one is given, then reports the outcome as a Resource.
 */
package com.fenraro.financemanager.core.data.repository.export

import com.fenraro.financemanager.core.model.ExportData
import com.fenraro.financemanager.core.model.ExportFileType
import com.fenraro.financemanager.core.model.ExportPayload
import com.fenraro.financemanager.core.model.Resource

interface ExportStrategy {

    fun getFileType(): ExportFileType

    fun export(
        uri: String?,
        payload: ExportPayload
    ): Resource<ExportData>

}
