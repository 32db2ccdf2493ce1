package com.obnotia.designsystem.components

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:property-naming")
internal object `ComposableSingletons$AppTextKt` {
    val `lambda$882254855`: @Composable () -> Unit = @Composable {
        // Both callbacks are empty; the texts show but clicks have no effect.
        PrivacyPolicyText(
            onClickPrivacyPolicy = { },
        )

        FeedbackText(
            onClickFeedback = { },
        )
    }
}
