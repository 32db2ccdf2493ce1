package com.fenraro.financemanager.core.designsystem.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.fenraro.financemanager.core.designsystem.R
import java.util.Date

/**
 * Holds the Cancel and Select labels for the date picker plus a sample dialog. The labels take a
 * RowScope receiver so they fit TextButton content slots. The sample calls Date() each time it
 * runs, so its preset date is the moment of composition, and its empty callbacks make confirm and
 * dismiss change nothing.
 */
object ComposableSingletonsAppDatePickerDialogKt {

    // TextButton content "Cancel"
    // "Cancel"-TextButton içeriği
    internal val cancelButtonText : @Composable() (RowScope.() -> Unit) = {
        Text(
            text       = stringResource(R.string.cancel),
            style      = MaterialTheme.typography.labelLarge
        )
    }

    // TextButton content "Select"
    // "Select"-TextButton içeriği
    internal val selectButtonText : @Composable() (RowScope.() -> Unit) = {
        Text(
            text       = stringResource(R.string.select),
            fontWeight = FontWeight.SemiBold,
            style      = MaterialTheme.typography.labelLarge
        )
    }

    // Sample Composable content
    // Örnek Composable içeriği
    internal val datePickerDialogPreview : @Composable() () -> Unit = {

        // Current date definition
        // Güncel tarih tanımı
        val currentDate = Date()

        // User-friendly Composable call
        // Kullanıcı dostu Composable çağrısı
        AppDatePickerDialog(
            currentDate = currentDate,
            onDismiss   = {},
            onConfirm   = {}
        )
    }

}
