/*
 * Writes export bytes either to a content URI the caller picked or to a fixed folder on external
 * storage, and reports which target was used. Subclasses supply getFileType and a lambda that
 * writes the bytes. getFileName builds the default name, and generateFile opens the target stream,
 * runs the lambda on it and returns ExportData. That ExportData holds either the uri or the File,
 * with the other left null. Write failures come out as an IOException.
 */
package com.fenraro.financemanager.core.data.repository.export

import android.content.Context
import android.os.Environment
import androidx.core.net.toUri
import com.fenraro.financemanager.core.model.ExportData
import com.fenraro.financemanager.core.model.ExportFileType
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigDecimal

abstract class BaseExportStrategy(
    protected val context: Context,
) : ExportStrategy {

    /**
     * The name is finance_manager_ plus the current epoch milliseconds plus an extension chosen by
     * type. The when has no else, so every new ExportFileType needs a branch here.
     */
    protected fun getFileName(): String {
        val timeSuffix = System.currentTimeMillis()
        return when (getFileType()) {
            ExportFileType.CSV -> "finance_manager_$timeSuffix.csv"
            ExportFileType.PDF -> "finance_manager_$timeSuffix.pdf"
        }
    }

    protected fun generateFile(
        fileName: String,
        uri: String?,
        write: (FileOutputStream) -> Unit,
    ): ExportData {
        try {
            if (uri != null) {
                val parsedUri = uri.toUri()
                // The descriptor is opened in "w" mode and closed by use as soon as write returns,
                // so the lambda must finish all of its writing before it returns.
                context.contentResolver.openFileDescriptor(parsedUri, "w")?.use {
                    val stream = FileOutputStream(it.fileDescriptor)
                    write(stream)
                }
                return ExportData(
                    uri = uri,
                    file = null
                )
            } else {
                // With no uri, the file goes to a Finance Manager folder at the external storage
                // root, created on first use. Only IOException is caught below; any other
                // exception from write propagates.
                val downloadDir = File(Environment.getExternalStorageDirectory(), "Finance Manager")
                if (!downloadDir.exists()) downloadDir.mkdir()
                val file = File(downloadDir, fileName)
                FileOutputStream(file).use {
                    write(it)
                }
                return ExportData(
                    uri = null,
                    file = file
                )
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Reached only after an IOException, FileNotFoundException included: no file was
        // written, so the export fails.
        throw IOException("The export file could not be written")
    }
}

/**
 * Plain decimal text with no exponent, e.g. 12.0 gives "12.0" and 15000000.0 gives "15000000".
 */
fun Double.toTrimAmount(): String {
    return BigDecimal.valueOf(this).toPlainString()
}
