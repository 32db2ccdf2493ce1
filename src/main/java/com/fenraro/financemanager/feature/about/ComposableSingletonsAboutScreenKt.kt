/*
 * Keeps composable lambdas for the about screen as fields of one object, so callers reuse the same
 * instances instead of building new ones. Each icon lambda draws one drawable resource through
 * Icon.
 */
package com.fenraro.financemanager.feature.about

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

/**
 * ComposableSingletons
 *
 */
internal object ComposableSingletonsAboutScreenKt {
    val scaffoldPreview: @Composable () -> Unit = { AboutUsScreenScaffoldView {} }

    @JvmField
    val githubIcon: @Composable () -> Unit =
        { Icon(painterResource(R.drawable.ic_github), "") };

    @JvmField
    val twitterIcon: @Composable () -> Unit =
        { Icon(painterResource(R.drawable.ic_twitter), "") };

    @JvmField
    val instagramIcon: @Composable () -> Unit =
        { Icon(painterResource(R.drawable.ic_instagram), "") };

    @JvmField
    val mailIcon: @Composable () -> Unit =
        { Icon(painterResource(R.drawable.ic_mail), "") }
}
