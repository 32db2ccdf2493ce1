package com.fenraro.financemanager.core.repository

/**
 * Backup and restore of the app's data; its screens (intro, advanced settings) say what it does.
 */
interface BackupRepository
