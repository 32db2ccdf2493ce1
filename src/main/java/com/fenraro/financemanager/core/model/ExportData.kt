/*
 * Pairs a nullable URI string with a nullable File, so either may be absent.
 */
package com.fenraro.financemanager.core.model

import java.io.File

data class ExportData(
    val uri: String?, val file: File?
)
