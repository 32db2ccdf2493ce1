/*
 * Names the general notification channel ID as a constant.
 */
package com.fenraro.financemanager.core.notification

object NotificationChannelId {
    const val CHANNEL_GENERAL = "General"
}
