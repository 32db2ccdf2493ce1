package com.fenraro.financemanager.core.repository

/**
 * The user's feedback state. No caller asks it for anything yet.
 */
interface FeedbackRepository
