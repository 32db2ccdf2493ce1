package com.fenraro.financemanager.core.data.repository

import android.content.Context
import android.net.Uri
import com.fenraro.financemanager.core.common.utils.AppCoroutineDispatchers
import com.fenraro.financemanager.core.database.financemanagerDatabase
import com.fenraro.financemanager.core.repository.BackupRepository
import kotlinx.coroutines.withContext
import java.io.File

/**
 * A backup is a plain copy of the database file.
 */
class BackupRepositoryImpl(
    private val context: Context,
    private val database: financemanagerDatabase,
    private val dispatchers: AppCoroutineDispatchers,
) : BackupRepository {

    private val databaseFile: File
        get() = context.getDatabasePath(database.openHelper.databaseName)

    override suspend fun backup(uri: Uri): Boolean = withContext(dispatchers.io) {
        try {
            // Moves the rows still in the write-ahead log into the file before it is copied.
            database.openHelper.writableDatabase.query("PRAGMA wal_checkpoint(FULL)").use { it.moveToFirst() }
            val output = context.contentResolver.openOutputStream(uri) ?: return@withContext false
            output.use { databaseFile.inputStream().use { input -> input.copyTo(it) } }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The database is closed for good before its file is replaced, so the app must be started
     * again to open the restored file.
     */
    override suspend fun restore(uri: Uri): Boolean = withContext(dispatchers.io) {
        try {
            val input = context.contentResolver.openInputStream(uri) ?: return@withContext false
            input.use {
                database.close()
                val file = databaseFile
                // The old journal belongs to the replaced file.
                File(file.path + "-wal").delete()
                File(file.path + "-shm").delete()
                file.outputStream().use { output -> it.copyTo(output) }
            }
            true
        } catch (e: Exception) {
            false
        }
    }
}
