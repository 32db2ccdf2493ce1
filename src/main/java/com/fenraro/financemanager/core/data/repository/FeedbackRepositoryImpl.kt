/*
 * Implements FeedbackRepository over FeedbackDataStore, adding no members of its own in this
 * class.
 */
package com.fenraro.financemanager.core.data.repository

import com.fenraro.financemanager.core.datastore.FeedbackDataStore
import com.fenraro.financemanager.core.repository.FeedbackRepository

class FeedbackRepositoryImpl(
    private val feedbackDataStore: FeedbackDataStore,
) : FeedbackRepository
