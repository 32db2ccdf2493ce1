/*
 * Holds fixed composable lambdas for the delete dialog: two button labels read from string
 * resources and a preview that renders DeleteDialogContent.
 */
package com.fenraro.financemanager.core.designsystem.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.fenraro.financemanager.core.designsystem.R

// Shared, capture-free composable lambdas used by the delete dialog.
object ComposableSingletonsDeleteDialogItem {
    /**
     * Only draws text, so any click handling must come from the button that hosts it.
     */
    internal val keepButtonText: @Composable () -> Unit = {
        Text(stringResource(R.string.no_keep))
    }
    /**
     * Tinted with the theme's error color so the destructive choice stands out.
     */
    internal val deleteButtonText: @Composable () -> Unit = {
        Text(
            stringResource(R.string.yes_delete),
            color = MaterialTheme.colorScheme.error
        )
    }
    /**
     * Passes two empty lambdas, so neither callback does anything in the preview.
     */
    internal val deleteDialogPreview: @Composable () -> Unit = {
        DeleteDialogContent(
            {},
            {}
        )
    }
}
