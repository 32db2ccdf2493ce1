/*
 * Holds fixed composable lambdas for a number pad: a backspace icon, the clear, cancel and done
 * labels, and previews of the pad screen and dialog. The label lambdas take a RowScope receiver,
 * so they fit a Row-based content slot. The previews pass the sample total "8,064" with the
 * expression "5697+2367", whose sum is 8064, plus empty callbacks.
 */
package com.fenraro.financemanager.feature.transaction.numberpad

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Backspace
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.fenraro.financemanager.feature.transaction.R

/**
 * Each lambda is a val of a singleton object, so it is built once and the same instance is handed
 * out on every use.
 */
object ComposableSingletonsNumberPadScreenView {
    /**
     * The content description comes from a string resource, so screen readers announce the icon in
     * the app's language.
     */
    internal val backspaceIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.Backspace,
            contentDescription = stringResource(R.string.backspace),
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    /**
     * Drawn in the theme's error color, unlike the cancel label, which keeps the default text
     * color.
     */
    internal val clearText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.clear),
            color = MaterialTheme.colorScheme.error,
            fontWeight = FontWeight.Medium,
        )
    }

    internal val cancelText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.cancel),
            fontWeight = FontWeight.Medium,
        )
    }

    /**
     * The check icon has a null description because the "done" text beside it already names the
     * action; the 6dp spacer keeps the two apart.
     */
    internal val doneContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Check,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = stringResource(R.string.done),
            fontWeight = FontWeight.SemiBold,
        )
    }

    // Sample content with no-op callbacks
    internal val numberPadPreview: @Composable () -> Unit = {
        NumberPadScreenView(
            Modifier.wrapContentHeight(),
            "8,064",
            "5697+2367",
            {},
            {},
            {},
            {},
        )
    }

    // Sample dialog with no-op callbacks
    internal val numberPadDialogPreview: @Composable () -> Unit = {
        NumberPadDialog(
            {},
            {},
            {},
            "8,064",
            "5697+2367",
        )
    }
}
