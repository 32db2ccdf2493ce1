package com.fenraro.financemanager.core.repository

/**
 * Opens the app's pages and links outside the app.
 */
interface ShareRepository {
    fun openAboutUs()

    fun openTerms()

    fun openPrivacy()

    fun openGithub()

    fun openTwitter()

    fun openInstagram()

    fun openRateUs()

    /** Opens a mail to the app's address, with [message] as its text when given. */
    fun sendEmail(message: String?)
}
