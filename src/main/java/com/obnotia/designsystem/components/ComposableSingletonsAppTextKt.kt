/*
 * Holds one composable lambda that draws the privacy policy text and then the feedback text, each
 * with a click handler that does nothing.
 */
package com.obnotia.designsystem.components

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsAppTextKt {
    val textsPreview: @Composable () -> Unit = @Composable {
        PrivacyPolicyText(
            onPrivacyPolicyClick = { },
        )

        FeedbackText(
            onFeedBackClick = { },
        )
    }
}
