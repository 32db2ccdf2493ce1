package com.fenraro.financemanager.core.repository

import android.net.Uri

/**
 * Backup and restore of the app's data; its screens (intro, advanced settings) say what it does.
 */
interface BackupRepository {
    /** Copies the database file to the document at [uri]; false when nothing was written. */
    suspend fun backup(uri: Uri): Boolean

    /** Replaces the database file with the document at [uri]; false when nothing was read. */
    suspend fun restore(uri: Uri): Boolean
}
