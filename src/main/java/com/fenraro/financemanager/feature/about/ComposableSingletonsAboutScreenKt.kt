package com.fenraro.financemanager.feature.about

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

/**
 * ComposableSingletons
 *
 */
internal object ComposableSingletonsAboutScreenKt {
    /**
     * Held once in this object, so every recomposition reuses the same lambda instance instead of
     * building a new one.
     */
    val `lambda-1`: @Composable () -> Unit = { AboutUsScreenScaffoldView {} }

    @JvmField
    val `lambda-2`: @Composable () -> Unit =
        { Icon(painterResource(R.drawable.ic_github), "") };

    @JvmField
    val `lambda-3`: @Composable () -> Unit =
        { Icon(painterResource(R.drawable.ic_twitter), "") };

    @JvmField
    val `lambda-4`: @Composable () -> Unit =
        { Icon(painterResource(R.drawable.ic_instagram), "") };

    @JvmField
    val `lambda-5`: @Composable () -> Unit =
        { Icon(painterResource(R.drawable.ic_mail), "") }
}
