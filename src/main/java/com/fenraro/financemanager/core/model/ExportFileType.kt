/*
 * Two export formats to choose between, CSV and PDF.
 */
package com.fenraro.financemanager.core.model

enum class ExportFileType {
    CSV,
    PDF
}
