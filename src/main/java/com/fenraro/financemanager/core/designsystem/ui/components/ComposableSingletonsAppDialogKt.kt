/*
 * Stores one composable lambda that shows AppDialog with fixed English texts and empty callbacks,
 * so a preview can show the dialog.
 */
package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.runtime.Composable

/**
 * As an object, its lambda is built once and then reused wherever it is referenced.
 */
object ComposableSingletonsAppDialogKt {

    // Sample Composable content
    // Örnek Composable içeriği
    internal val appDialogPreview : @Composable () -> Unit = {
        AppDialog(
            onDismiss     = {},
            onConfirm     = {},
            dialogTitle   = "Info",
            dialogText    = "Do you want to delete this item?",
            confirmText   = "Delete",
            dismissText   = "Cancel"
        )
    }

}
