package com.fenraro.financemanager.core.repository

/**
 * Usage analytics. No caller asks it for anything yet.
 */
interface AnalyticsRepository
