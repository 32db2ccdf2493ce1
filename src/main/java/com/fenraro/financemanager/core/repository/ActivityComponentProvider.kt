package com.fenraro.financemanager.core.repository

/**
 * What the activity hands to the screens it hosts.
 */
interface ActivityComponentProvider {
    val shareRepository: ShareRepository
    val backupRepository: BackupRepository
}
