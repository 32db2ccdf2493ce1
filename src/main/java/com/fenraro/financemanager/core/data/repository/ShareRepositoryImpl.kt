/*
 * Opens the app's about, legal and social links, its Play Store page and a support mail draft.
 * Each link and the mail address are read from Remote Config when the method is called. Every
 * intent is wrapped in a chooser and started through the stored context with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.fenraro.financemanager.core.data.repository

import android.content.Context
import android.content.Intent
import androidx.core.net.toUri
import com.fenraro.financemanager.core.common.R
import com.fenraro.financemanager.core.repository.FirebaseSettingsRepository
import com.fenraro.financemanager.core.repository.ShareRepository

/**
 * Remote Config keys of the app's links and mail address.
 */
private const val KEY_ABOUT_US_URL = "about_us_url"
private const val KEY_TERMS_URL = "terms_url"
private const val KEY_PRIVACY_URL = "privacy_url"
private const val KEY_GITHUB_URL = "github_url"
private const val KEY_TWITTER_URL = "twitter_url"
private const val KEY_INSTAGRAM_URL = "instagram_url"
private const val KEY_SUPPORT_EMAIL = "support_email"

/**
 * Opens links in a browser the user picks and mails through a mail app. [context] is the
 * application's, so each activity starts in a new task.
 */
class ShareRepositoryImpl(
    private val context: Context,
    private val firebaseSettingsRepository: FirebaseSettingsRepository,
) : ShareRepository {

    /**
     * The URL is read on each call, so a newly activated config applies without restarting the
     * app.
     */
    override fun openAboutUs() = openUrl(firebaseSettingsRepository.getString(KEY_ABOUT_US_URL))

    override fun openTerms() = openUrl(firebaseSettingsRepository.getString(KEY_TERMS_URL))

    override fun openPrivacy() = openUrl(firebaseSettingsRepository.getString(KEY_PRIVACY_URL))

    override fun openGithub() = openUrl(firebaseSettingsRepository.getString(KEY_GITHUB_URL))

    override fun openTwitter() = openUrl(firebaseSettingsRepository.getString(KEY_TWITTER_URL))

    override fun openInstagram() = openUrl(firebaseSettingsRepository.getString(KEY_INSTAGRAM_URL))

    /** The app's page on Google Play. */
    override fun openRateUs() =
        openUrl("https://play.google.com/store/apps/details?id=${context.packageName}")

    override fun sendEmail(message: String?) {
        // ACTION_SENDTO with a bare mailto: URI limits the choice to mail apps; the recipient goes
        // in EXTRA_EMAIL as a one-element array.
        val intent = Intent(Intent.ACTION_SENDTO, "mailto:".toUri()).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(firebaseSettingsRepository.getString(KEY_SUPPORT_EMAIL)))
            // Without a message, the mail body is left for the user to write.
            if (message != null) putExtra(Intent.EXTRA_TEXT, message)
        }
        // A null title lets the system use its default chooser title.
        start(Intent.createChooser(intent, null))
    }

    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, url.toUri())
        start(Intent.createChooser(intent, context.getString(R.string.choose_web_browser)))
    }

    private fun start(intent: Intent) {
        // A context that is not an activity can only start an activity in a new task, so this flag
        // is required for every intent sent from here.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
